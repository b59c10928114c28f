/*
 * Serializable ccode/scode pair; data-class equality makes duplicate pairs collapse in sets.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.common

import kotlinx.serialization.Serializable

@Serializable
data class CurDataStartSec(val ccode: String, val scode: String)
