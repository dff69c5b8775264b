package app.rx.single;

import ac.e_2;
import ac.f_2;

/**
 * Keeps the upstream given at construction; subclasses may emit a type U that differs from T.
 */
public abstract class UpstreamSingle<T, U> extends e_2<U> {
    public final f_2<T> source;

    public UpstreamSingle(f_2<T> source) {
        this.source = source;
    }
}
