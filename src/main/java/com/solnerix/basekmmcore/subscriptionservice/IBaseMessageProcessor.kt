/*
 * Defines a processor with a subscriber and a start/stop lifecycle, plus checks on RequestResult.
 */
package com.solnerix.basekmmcore.subscriptionservice

interface IBaseMessageProcessor {
    val subscriber: IBaseMessageSubscriber
    fun start()
    fun stop() {}
}

inline fun RequestResult.isFail(): Boolean = this is RequestResult.Fail
inline fun RequestResult.isSuccess(): Boolean = this is RequestResult.Success<*> || this is RequestResult.EmptySuccess
/**
 * The cast throws when the result is not Success.
 */
inline fun <reified T> RequestResult.success(): T = (this as RequestResult.Success<*>)?.data as T
