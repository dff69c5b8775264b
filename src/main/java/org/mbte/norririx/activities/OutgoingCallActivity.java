package org.mbte.norririx.activities;

/** The company profile shown for an outgoing call (extras as ViewProfileActivity's). */
public class OutgoingCallActivity extends ViewProfileActivity {
}
