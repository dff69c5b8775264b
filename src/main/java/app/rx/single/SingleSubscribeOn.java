package app.rx.single;

import ac.f_2;
import ac.g_2;
import ac.h_2;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleSubscribeOn<T> extends UpstreamSingle<T, T> {

    public final h_2 scheduler;

    public SingleSubscribeOn(f_2<T> source, h_2 scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void e(final g_2<? super T> observer) {
        final SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
        // The parent reaches the observer before the task is scheduled, so the observer holds it
        // before the task runs.
        observer.b(parent);

        // The handle returned by scheduler.b is kept in the parent itself, so dispose reaches it.
        parent.setDisposable(scheduler.b(new SubscribeTask(parent)));
    }

    public final class SubscribeTask implements Runnable {
        public final SubscribeOnObserver<T> source;

        public SubscribeTask(SubscribeOnObserver<T> source) {
            this.source = source;
        }

        @Override
        public void run() {
            // SingleSubscribeOn.this is needed because this class's own field is also named
            // source.
            SingleSubscribeOn.this.source.a(source);
        }
    }

    /**
     * Wraps the actual observer and holds the upstream Disposable for cancellation/dispose.
     *
     * @param <T> the value type
     */
    public static final class SubscribeOnObserver<T> extends AtomicReference<dc.b_2>
            implements g_2<T>, dc.b_2 {
        public final g_2<? super T> downstream;

        /**
         * Two slots: the parent holds the scheduled task handle and this field holds the upstream
         * one; dispose clears both.
         */
        public final AtomicReference<dc.b_2> upstreamDisposable;

        public SubscribeOnObserver(g_2<? super T> downstream) {
            this.downstream = downstream;
            this.upstreamDisposable = new AtomicReference<>();
        }

        @Override
        public void b(dc.b_2 d) {
            gc.b_2.j(this.upstreamDisposable, d);
        }

        @Override
        public void d(T t) {
            downstream.d(t);
        }

        @Override
        public void c(Throwable t) {
            downstream.c(t);
        }

        @Override
        public void a() {
            downstream.a();
        }

        @Override
        public void dispose() {
            gc.b_2.e(upstreamDisposable);
            gc.b_2.e(this);
        }

        public void setDisposable(dc.b_2 d) {
            gc.b_2.j(this, d);
        }

    }
}
