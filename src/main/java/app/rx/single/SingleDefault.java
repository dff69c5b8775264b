package app.rx.single;

import ac.f_2;
import ac.g_2;
import ac.i_2;
import ac.j_2;

import java.util.NoSuchElementException;

/**
 * Signals a default value or the single upstream value.
 *
 * @param <T> the value type
 */
public final class SingleDefault<T> extends i_2<T> {

    public final f_2<? extends T> source;

    public final T defaultValue;

    public SingleDefault(f_2<? extends T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public void d(j_2<? super T> observer) {
        // Each subscription gets its own observer, so item and done are never shared between
        // subscribers.
        source.a(new DefaultObserver<>(observer, defaultValue));
    }

    public static final class DefaultObserver<T> implements g_2<T>, dc.b_2 {

        public final j_2<? super T> downstream;

        public final T defaultValue;

        public dc.b_2 upstreamDisposable;

        public T item;

        public boolean done;

        public DefaultObserver(j_2<? super T> downstream, T defaultValue) {
            this.downstream = downstream;
            this.defaultValue = defaultValue;
        }

        @Override
        public void b(dc.b_2 d) {
            if (gc.b_2.k(this.upstreamDisposable, d)) {
                this.upstreamDisposable = d;

                downstream.b(this);
            }
        }

        @Override
        public void d(T t) {
            // Nothing is handled once done is set.
            if (done) {
                return;
            }
            // A second value disposes upstream and fails downstream; done then blocks any later
            // signal.
            if (item != null) {
                done = true;
                upstreamDisposable.dispose();
                downstream.c(new IllegalArgumentException("Sequence contains more than one element!"));
                return;
            }
            item = t;
        }

        @Override
        public void c(Throwable e) {
            if (done) {
                // This error cannot go downstream a second time, so it goes to oc.a_2.n instead.
                oc.a_2.n(e);
                return;
            }
            done = true;
            downstream.c(e);
        }

        @Override
        public void a() {
            if (done) {
                return;
            }
            done = true;

            T v = item;
            // Clears the stored item before emitting. With no item and a null default, downstream
            // gets NoSuchElementException.
            item = null;
            if (v == null) {
                v = defaultValue;
            }
            if (v != null) {
                downstream.onSuccess(v);
            } else {
                downstream.c(new NoSuchElementException());
            }
        }

        @Override
        public void dispose() {
            upstreamDisposable.dispose();
        }
    }
}
