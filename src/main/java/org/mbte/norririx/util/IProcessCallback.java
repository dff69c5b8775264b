/*
 * Base callback whose hooks do nothing by default; subclasses override only the steps they need,
 * and success defaults to true.
 */
package org.mbte.norririx.util;

/**
 * Callback of a streamed process: startProcessing(C), process(A, B) per chunk, finishProcessing(),
 * then isProcessedSuccessfully().
 */
public class IProcessCallback<A, B, C> extends ITypedCallback<C> {
    public void startProcessing(C mode) {
    }

    public void process(A data, B length) {
    }

    public void finishProcessing() {
    }

    public boolean isProcessedSuccessfully() {
        return true;
    }
}
