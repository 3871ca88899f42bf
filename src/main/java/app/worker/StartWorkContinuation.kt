@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.worker

import androidx.work.CoroutineWorker

// Runs the worker and completes its future with the result or the failure.
internal suspend fun startWork(worker: CoroutineWorker) {
    try {
        val result = worker.doWork()
        worker.future.set(result)
    } catch (e: Throwable) {
        // Catching Throwable means any failure, errors included, completes the future instead of
        // escaping.
        worker.future.setException(e)
    }
}
