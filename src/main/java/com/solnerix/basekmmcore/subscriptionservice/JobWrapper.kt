/*
 * Adapts a possibly absent coroutine Job to QAsyncTask; cancelling does nothing when the job is
 * null.
 */
package com.solnerix.basekmmcore.subscriptionservice

import kotlinx.coroutines.Job

class JobWrapper(private val job: Job?) : QAsyncTask {
    override fun cancel() {
        job?.cancel()
    }
}
