/*
 * Turns an ObservableSource into a Single that succeeds with its one value, or with the default
 * value when the source completes empty. DefaultObserver subscribes upstream and holds the first
 * item. On a second item it disposes upstream and fails with IllegalArgumentException. On
 * completion it emits the held item, or the default, or NoSuchElementException when both are null.
 * Disposing the Single disposes the upstream subscription.
 */
package app.rx.single;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.NoSuchElementException;

/**
 * Signals a default value or the single upstream value.
 *
 * @param <T> the value type
 */
public final class SingleDefault<T> extends Single<T> {

    public final ObservableSource<? extends T> source;

    public final T defaultValue;

    public SingleDefault(ObservableSource<? extends T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new DefaultObserver<>(observer, defaultValue));
    }

    public static final class DefaultObserver<T> implements Observer<T>, Disposable {

        public final SingleObserver<? super T> downstream;

        public final T defaultValue;

        /**
         * Set once in onSubscribe; dispose and isDisposed expect it to be set already.
         */
        public Disposable upstreamDisposable;

        /**
         * null means no item has arrived yet; RxJava 2 sources do not emit null.
         */
        public T item;

        /**
         * Set by the first terminal signal or by a second item; after that, items and completion
         * are ignored and errors go to RxJavaPlugins.
         */
        public boolean done;

        public DefaultObserver(SingleObserver<? super T> downstream, T defaultValue) {
            this.downstream = downstream;
            this.defaultValue = defaultValue;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe by disposing the new Disposable and reporting
            // the violation to RxJavaPlugins.
            if (DisposableHelper.validate(this.upstreamDisposable, d)) {
                this.upstreamDisposable = d;

                // The downstream receives this observer as its Disposable, so disposing it reaches
                // upstream.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // Example: items 1 then 2 give an IllegalArgumentException, and upstream is disposed
            // so that it stops producing.
            if (item != null) {
                done = true;
                upstreamDisposable.dispose();
                downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                return;
            }
            item = t;
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // This error cannot go downstream a second time, so it goes to RxJavaPlugins.onError instead.
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;

            T v = item;
            // Clears the field so the item is not held after it is delivered.
            item = null;
            if (v == null) {
                v = defaultValue;
            }
            // An empty source with default 7 succeeds with 7; an empty source with a null default
            // fails with NoSuchElementException.
            if (v != null) {
                downstream.onSuccess(v);
            } else {
                downstream.onError(new NoSuchElementException());
            }
        }

        @Override
        public void dispose() {
            upstreamDisposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstreamDisposable.isDisposed();
        }
    }
}
