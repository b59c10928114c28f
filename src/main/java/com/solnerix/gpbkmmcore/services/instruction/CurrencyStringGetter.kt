/*
 * Supplies a display name string for each of ten currencies; implementations decide where the
 * strings come from.
 */
package com.solnerix.gpbkmmcore.services.instruction

interface CurrencyStringGetter {
	val gbpSimpleName: String
	val usdSimpleName: String
	val eurSimpleName: String
	val cnySimpleName: String
	val rubSimpleName: String
	val chfSimpleName: String
	val hkdSimpleName: String
	val kztSimpleName: String
	val aedSimpleName: String
	val trySimpleName: String
}
