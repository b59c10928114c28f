/*
 * Maps the currency codes SUR and RUR to RUB and returns every other code unchanged.
 */
@file:JvmName("AccountServiceKt")

package com.solnerix.gpbkmmcore.services.account

fun String.formatCurrency() = if (this == "SUR" || this == "RUR") "RUB" else this
