package com.dorbero.invest.di.services.notifier

/**
 * Inline value class that gives a single Boolean its own distinct type.
 */
@JvmInline
value class ASAllLimitsHasReceived(val value: Boolean)
