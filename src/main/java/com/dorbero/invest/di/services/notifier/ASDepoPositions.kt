package com.dorbero.invest.di.services.notifier

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition

/**
 * Inline value class that gives a list of DepoPosition its own distinct type.
 */
@JvmInline
value class ASDepoPositions(val positions: List<DepoPosition>)
