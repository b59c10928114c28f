/*
 * Declares null-check and numeric rounding and scaling helpers as a service. Because they are
 * member extensions, callers can use them only with an IQUtils instance in scope.
 */
package com.solnerix.basekmmcore.utils

import com.solnerix.basekmmcore.IService

interface IQUtils : IService {

    fun Any?.isNull(): Boolean

    fun Any?.isNotNull(): Boolean

    fun Double.roundUp(places: Int): Double

    fun Double.round(scale: Int): Double

    fun Double.isQNaN(): Boolean

    fun Long.applyScale(scale: Int): Double

    fun Double.applyScale(scale: Int): Double

    fun Double.applyStepPrice(step: Double): Double
}
