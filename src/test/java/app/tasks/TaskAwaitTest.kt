/*
 * Checks the await extension on Play services Tasks. A finished task returns its result, rethrows
 * the very same exception instance, or throws CancellationException if it was cancelled. A pending
 * task suspends the caller until it is completed or its cancellation token fires. Robolectric
 * supplies the Looper that the Task callbacks need.
 */
package app.tasks

import android.os.Looper
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Play tasks need android.os.Looper.
@RunWith(RobolectricTestRunner::class)
class TaskAwaitTest {
    @Test fun awaitReturnsThrowsAndCancels() = runBlocking {
        val error = IllegalStateException()
        assertEquals(1, Tasks.forResult(1).await())
        assertSame(error, runCatching { Tasks.forException<Int>(error).await() }.exceptionOrNull())
        assertTrue(runCatching { Tasks.forCanceled<Int>().await() }.exceptionOrNull() is CancellationException)

        // Pending tasks: the coroutine suspends until the task succeeds or is cancelled.
        val done = TaskCompletionSource<Int>()
        // UNDISPATCHED runs the coroutine until it suspends inside await before setResult is
        // called. This exercises the pending path rather than the already-complete one.
        val waiting = async(start = CoroutineStart.UNDISPATCHED) { done.task.await() }
        done.setResult(2)
        assertEquals(2, waiting.await())
        val token = CancellationTokenSource()
        // The task is created with the token, so cancelling the token is the only thing that ends
        // it; nothing ever sets a result.
        val cancelled = async(start = CoroutineStart.UNDISPATCHED) { TaskCompletionSource<Int>(token.token).task.await() }
        token.cancel()
        shadowOf(Looper.getMainLooper()).idle() // the token reports on the main looper
        assertTrue(runCatching { cancelled.await() }.exceptionOrNull() is CancellationException)
    }
}
