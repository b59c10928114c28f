@file:JvmName("DoubleIsQuikInfinityKt")

package com.solnerix.gpbkmmcore.services.account

/**
 * Checks if the double value is out of quik's infinity scope or not
 * @return if the value is out of quik's infinity scope
 */
fun Double.isQuikInfinity(): Boolean =
    this < -1e+25 || this > 1e+25
