package org.mbte.norririx.activities;

/** The company profile shown over an incoming call (extras as ViewProfileActivity's, plus callId). */
public class IncomingCallActivity extends ViewProfileActivity {
}
