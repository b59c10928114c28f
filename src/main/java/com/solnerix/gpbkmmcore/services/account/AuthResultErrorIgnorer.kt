/*
 * Invokable object that takes an AuthResultError and an optional string; its empty body makes
 * every call a no-op.
 */
package com.solnerix.gpbkmmcore.services.account

import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResultError

internal object AuthResultErrorIgnorer {
    operator fun invoke(authResultError: AuthResultError, str: String?) {

    }
}
