/*
 * Wraps a list of client code strings in a distinct inline type.
 */
package com.dorbero.invest.di.services.notifier

@JvmInline
value class ASClientCodes(val value: List<String>)
