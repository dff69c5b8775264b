package org.mbte.norririx.webview;

/** The web view's phone plugin; block-list settings it changes are not tracked (SpamBlockList). */
public class PhonePlugin {
}
