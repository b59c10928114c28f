/*
 * Wraps one InstrNewMonResult in an inline value class, giving the result a distinct type.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InstrNewMonResult

@JvmInline
value class ISMNPResult(val result: InstrNewMonResult)
