/*
 * Base callback whose onSucceed does nothing unless overridden.
 */
package org.mbte.norririx.util;

/** Callback with one typed result. */
public class ITypedCallback<T> {
    public void onSucceed(T result) {
    }
}
