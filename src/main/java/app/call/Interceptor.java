/*
 * Each interception path implements this, and BaseCallReceiver reads its type and reports whether
 * the call was taken.
 */
package app.call;

/**
 * The way a call is being intercepted: 1 legacy broadcasts, 2 call redirection, 3 call screening.
 */
public interface Interceptor {
    boolean endCall();

    int getInterceptType();

    void onStateChanged(boolean intercepting);
}
