/*
 * Declares the event that reports whether trade access was granted, with an optional tag.
 */
package com.solnerix.gpbkmmcore.services.tradeAccess

import com.solnerix.basekmmcore.INotifier

interface ITradeAccessServiceNotifier : INotifier {
    fun fireTradeAccessServiceTradeAccess(isAccessGranted: Boolean, tag: String? = null)
}
