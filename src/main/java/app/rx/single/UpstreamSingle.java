/*
 * Base for Observable operators that keep the upstream source they wrap in one final field.
 */
package app.rx.single;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public abstract class UpstreamSingle<T, U> extends Observable<U> {
    public final ObservableSource<T> source;

    public UpstreamSingle(ObservableSource<T> source) {
        this.source = source;
    }
}
