/*
 * Wraps one String in an inline value class, so it cannot be passed where a plain String is
 * expected.
 */
package com.dorbero.invest.di.services.notifier

@JvmInline
value class IISRemoveIdea(val value: String)
