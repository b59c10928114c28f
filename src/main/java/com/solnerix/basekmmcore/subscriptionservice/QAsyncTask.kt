/*
 * A minimal cancellable handle, so callers can stop work without knowing how it runs.
 */
package com.solnerix.basekmmcore.subscriptionservice

interface QAsyncTask {
    fun cancel()
}
