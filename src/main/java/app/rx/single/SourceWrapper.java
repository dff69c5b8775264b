package app.rx.single;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Stores the given source and passes its value type T to the base.
 */
public final class SourceWrapper<T> extends Maybe<T> {

    public final ObservableSource<T> source;

    public SourceWrapper(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        // The source's only element, none when it is empty, an error when it has more.
        Observable.wrap(source).singleElement().subscribe(observer);
    }
}
