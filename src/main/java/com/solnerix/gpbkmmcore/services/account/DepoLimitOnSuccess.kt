/*
 * Wraps an optional callback; invoking it runs the callback, or does nothing when the callback is
 * null.
 */
package com.solnerix.gpbkmmcore.services.account

internal class DepoLimitOnSuccess(val onSuccess: (() -> Unit)?) {
    operator fun invoke() {
        onSuccess?.invoke()
    }
}
