/*
 * Builds a combined code from this TradeClass's ccode and a Sec's scode via makeCSCode.
 */
@file:JvmName("TradeClassKt")

package com.solnerix.basekmmcore.quikmessages.inmessages.common

import com.solnerix.basekmmcore.utils.market.makeCSCode

fun TradeClass.getCSCode(sec: Sec):String =  makeCSCode(ccode,sec.scode)
