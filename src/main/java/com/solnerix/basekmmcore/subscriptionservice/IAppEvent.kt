/*
 * Declares an event interface whose only content is a name-suffix constant.
 */
package com.solnerix.basekmmcore.subscriptionservice

interface IAppEvent {
    companion object {
        const val CLASS_NAME_SUFFIX = ".Companion"
    }
}
