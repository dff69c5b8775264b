/*
 * Subscribes to an ObservableSource on a given Scheduler, so the upstream subscription and any
 * work it does at that point happen on the scheduler's thread. Every signal is forwarded
 * unchanged. subscribeActual first hands the downstream a SubscribeOnObserver, then schedules a
 * SubscribeTask that subscribes that observer to the source. The observer holds two Disposables,
 * the scheduled task in itself and the upstream in upstreamDisposable, and disposing it cancels
 * both.
 */
package app.rx.single;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleSubscribeOn<T> extends UpstreamSingle<T, T> {

    public final Scheduler scheduler;

    public SingleSubscribeOn(ObservableSource<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final Observer<? super T> observer) {
        final SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
        // onSubscribe reaches the downstream before scheduling, so the downstream can dispose even
        // before the task runs.
        observer.onSubscribe(parent);

        // The handle returned by scheduler.scheduleDirect is kept in the parent itself, so dispose reaches it.
        parent.setDisposable(scheduler.scheduleDirect(new SubscribeTask(parent)));
    }

    public final class SubscribeTask implements Runnable {
        public final SubscribeOnObserver<T> parent;

        public SubscribeTask(SubscribeOnObserver<T> parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            // Runs on the scheduler's thread, so the upstream subscription happens there.
            source.subscribe(parent);
        }
    }

    /**
     * Wraps the actual observer and holds the upstream Disposable for cancellation/dispose.
     *
     * @param <T> the value type
     */
    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable>
            implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;

        /**
         * Kept apart from the AtomicReference that this class itself is, which holds the scheduled
         * task.
         */
        public final AtomicReference<Disposable> upstreamDisposable;

        public SubscribeOnObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
            this.upstreamDisposable = new AtomicReference<>();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts only the first Disposable; if this observer is already disposed, the
            // incoming Disposable is disposed at once.
            DisposableHelper.setOnce(this.upstreamDisposable, d);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // Cancels the upstream and the scheduled task; when the task has not started yet,
            // disposing it keeps the subscription from happening.
            DisposableHelper.dispose(upstreamDisposable);
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Checks only the scheduled-task handle, which dispose always sets to disposed.
            return DisposableHelper.isDisposed(get());
        }

        public void setDisposable(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

    }
}
