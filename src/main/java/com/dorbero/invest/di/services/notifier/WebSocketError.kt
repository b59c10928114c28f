/*
 * Wraps a nullable Throwable, so an error can be passed without a cause.
 */
package com.dorbero.invest.di.services.notifier

@JvmInline
value class WebSocketError(val t: Throwable?)
