/*
 * Suspends a coroutine until a Play services Task finishes, then returns its result or throws its
 * exception. A task that is already complete is answered at once. Otherwise a listener is
 * registered with DirectExecutor, so it runs on whatever thread completes the task and resumes the
 * suspended continuation from there.
 */
package app.tasks

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.await(): T {
    return awaitWithCancellation(null)
}

// The cancellation token is accepted but not used.
suspend fun <T> Task<T>.awaitWithCancellation(cancellationToken: CancellationToken?): T {
    // fast path
    if (isComplete) {
        val e = exception
        return if (e == null) {
            // A cancelled task has a null exception, so cancellation can only be told apart from
            // success inside the null branch.
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result
            }
        } else {
            throw e
        }
    } else {
        return suspendCancellableCoroutine { cont ->
            addOnCompleteListener(DirectExecutor, TaskExt.AwaitListener(cont))
        }
    }
}

private object TaskExt {
    class AwaitListener<T>(val cont: CancellableContinuation<T>) : OnCompleteListener<T> {
        override fun onComplete(task: Task<T>) {
            val e = task.exception
            if (e == null) {
                // Cancelling the continuation makes the awaiting coroutine throw
                // CancellationException, the same outcome as the fast path.
                if (task.isCanceled) cont.cancel()
                else {
                    cont.resume(task.result)
                }
            } else {
                cont.resumeWithException(e)
            }
        }
    }
}
