package app.rx.single;

import ac.b_2;
import ac.f_2;

/**
 * Only stores the given source; the base class takes no type parameter.
 */
public final class SourceSingle<T> extends b_2 {
    public final f_2<T> source;

    public SourceSingle(f_2<T> source) {
        this.source = source;
    }

}
