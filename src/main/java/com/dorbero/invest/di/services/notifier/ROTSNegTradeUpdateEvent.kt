/*
 * Declares a singleton with no state, so only its type carries meaning.
 */
package com.dorbero.invest.di.services.notifier

object ROTSNegTradeUpdateEvent
