/*
 * Runs each of the app's single-value operators and the RxJava 2 operator it must match on four
 * sources: empty, one item, two items and an error. same waits for both TestObservers to terminate
 * before comparing, so the io-scheduler case cannot race the assertions.
 */
package app.rx.single

import io.reactivex.Observable
import io.reactivex.observers.TestObserver
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test

class RxOperatorsTest {
    private val sources = listOf(Observable.empty<Int>(), Observable.just(1), Observable.just(1, 2),
        Observable.error(IllegalStateException()))

    // Values, error class and completion of both observers must agree.
    private fun same(ours: TestObserver<*>, theirs: TestObserver<*>) {
        ours.awaitTerminalEvent(); theirs.awaitTerminalEvent()
        assertEquals(theirs.values(), ours.values())
        // Error classes rather than instances are compared, so an operator that builds its own
        // exception for the empty or two-item source still matches.
        assertEquals(theirs.errors().map { it.javaClass }, ours.errors().map { it.javaClass })
        assertEquals(theirs.completions(), ours.completions())
    }

    @Test fun singleDefault() = sources.forEach { same(SingleDefault(it, 9).test(), it.single(9).test()) }

    @Test fun singleSubscribeOn() = sources.forEach {
        same(SingleSubscribeOn(it, Schedulers.io()).test(), it.subscribeOn(Schedulers.io()).test())
    }

    @Test fun sourceSingle() = sources.forEach { same(SourceSingle(it).test(), it.ignoreElements().test()) }

    @Test fun sourceWrapper() = sources.forEach { same(SourceWrapper(it).test(), it.singleElement().test()) }
}
