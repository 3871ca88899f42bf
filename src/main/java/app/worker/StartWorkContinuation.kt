@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.worker

import androidx.work.CoroutineWorker

// Runs the worker and completes its future with the result or the failure.
internal suspend fun startWork(stateMachine: CoroutineWorker) {
    try {
        val result = stateMachine.doWork()
        stateMachine.future.set(result)
    } catch (e: Throwable) {
        // Catching Throwable means any failure, errors included, completes the future instead of
        // escaping.
        stateMachine.future.setException(e)
    }
}
