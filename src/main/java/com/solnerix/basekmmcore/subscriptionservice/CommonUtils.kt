/*
 * Small standalone helpers with no shared state. Branch helpers run lambdas based on a flag and an
 * optional predicate, which is evaluated only when the flag is true. Other helpers scale numbers
 * by powers of ten, look up simple class names with "undefined" as the fallback, pick a yield
 * scale from a security's spec flags, copy objects through a JSON round trip, and turn
 * fixed-layout date strings into numbers.
 */
package com.solnerix.basekmmcore.subscriptionservice

import com.solnerix.basekmmcore.JsonParser
import com.solnerix.basekmmcore.SimpleJsonParser
import com.solnerix.basekmmcore.utils.market.SecModel
import kotlin.math.pow
import kotlin.reflect.KClass

/**
 * When precedingCondition is false, only elseAction runs and addPredicate is skipped; otherwise
 * addPredicate chooses between trueAction and falseAction.
 */
inline fun andIf(
    precedingCondition: Boolean,
    addPredicate: () -> Boolean = { true },
    trueAction: () -> Unit,
    falseAction: () -> Unit,
    elseAction: () -> Unit = {},
) {
    if (!precedingCondition) {
        elseAction()
        return
    }
    if (precedingCondition && addPredicate())
        trueAction()
    else
        falseAction()
}

/**
 * Runs action unless both condition and addPredicate hold; addPredicate is never evaluated when
 * condition is false.
 */
inline fun ifFalse(
    condition: Boolean,
    addPredicate: () -> Boolean = { true },
    action: () -> Unit,
) {
    if (condition && addPredicate()) {
        return
    }
    action()
}

inline fun ifTrue(
    condition: Boolean,
    addPredicate: () -> Boolean = { true },
    action: () -> Unit
) {
    if (condition && addPredicate()) {
        action()
    }
}

/**
 * Divides by 10^scale, e.g. 12345.applyScale(2) = 123.45; a negative scale multiplies instead.
 */
fun Double.applyScale(scale: Int): Double {
    return this.toDouble().div(10.0.pow(scale))
}

fun Int.applyScale(scale: Int): Double {
    return this.toDouble().div(10.0.pow(scale))
}

fun Long.applyScale(scale: Int): Double {
    return this.toDouble().div(10.0.pow(scale))
}

inline fun <reified T : Any> getClassName(): String = T::class.simpleName ?: "undefined"

fun getClassName(item: Any?): String = item?.let { it::class.simpleName } ?: "undefined"

@JvmName("classNameOf")
fun Any?.getClassName(): String = getClassName(this)

fun getClassName(clazz: KClass<*>): String = clazz.simpleName ?: "undefined"

fun getScaleForYield(secModel: SecModel): Int = secModel.getScaleForYield()

// The 0x2000 spec flag of the security selects the custom scale
fun SecModel.getScaleForYield(defaultValue: Int = 2, customValue: Int = 4): Int =
    if ((this.sec.specFlags and 0x2000) == 0x2000) customValue else defaultValue

/**
 * The copy holds only what the parser encodes and decodes, so fields it skips are lost.
 */
inline fun <reified T> Any.createCopy(parser: JsonParser = SimpleJsonParser()): T? {
    return parser.decodeFromStringOrNull(parser.encodeToStringOrNull(this))
}

// Turns a "yyyy-MM-dd HH:mm:ss"-shaped string into the number yyyyMMddHHmmss
fun getLongDate(dateItem: String): Long {
    // Positions are fixed, so the characters at indices 4, 7, 10, 13 and 16 are skipped whatever
    // they are; input shorter than 19 characters throws, and non-digits make toLong throw.
    val yyyy = dateItem.subSequence(0, 4)
    val mm = dateItem.subSequence(5, 7)
    val dd = dateItem.subSequence(8, 10)
    val hh = dateItem.subSequence(11, 13)
    val min = dateItem.subSequence(14, 16)
    val s = dateItem.subSequence(17, 19)
    return "$yyyy$mm$dd$hh$min$s".toLong()
}

inline val Any?.isNotNull: Boolean get() = this != null

inline val Any?.isNull: Boolean get() = this == null

/**
 * Inverse of applyScale: 1.23.revertScale(2) gives about 123.0, with floating-point rounding.
 */
fun Double.revertScale(scale: Int): Double {
    return 10.0.pow(scale) * this.toDouble()
}
