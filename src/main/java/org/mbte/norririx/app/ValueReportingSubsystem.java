package org.mbte.norririx.app;

/**
 * A part of the SDK that reports values to the server once the user allows it.
 */
public interface ValueReportingSubsystem {
    void setReportingEnabled(boolean enabled);
}
