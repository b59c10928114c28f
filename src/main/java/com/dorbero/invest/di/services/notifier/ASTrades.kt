/*
 * Wraps a set of Trade values in an inline value class, giving the set its own type while equality
 * follows the wrapped set.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade

@JvmInline
value class ASTrades(val value: Set<Trade>)
