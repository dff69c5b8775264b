package app.rx.single;

import ac.d_2;
import ac.f_2;

/**
 * Stores the given source and passes its value type T to the base.
 */
public final class SourceWrapper<T> extends d_2<T> {

    public final f_2<T> source;

    public SourceWrapper(f_2<T> source) {
        this.source = source;
    }


}
