/*
 * Result of an auto-start check: a failure, or the enabled state.
 */
package org.mbte.norririx.util;

public interface AutoStartCallback {
    void onError(Exception e);

    void onSuccess(boolean autoStartEnabled);
}
