package com.dorbero.invest.di.services.notifier

/**
 * Inline value class that gives a map from String to Double its own distinct type.
 */
@JvmInline
value class ASLimNonMargins(val limits: Map<String, Double>)
