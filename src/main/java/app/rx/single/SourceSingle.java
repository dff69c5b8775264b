/*
 * Turns an ObservableSource into a Completable that ignores every value and completes or fails
 * when the source does. The source's Disposable is handed straight to the observer, so disposing
 * the Completable disposes the source.
 */
package app.rx.single;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class SourceSingle<T> extends Completable {
    public final ObservableSource<T> source;

    public SourceSingle(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(final CompletableObserver observer) {
        // Values are dropped; only the terminal signal reaches the observer.
        source.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
