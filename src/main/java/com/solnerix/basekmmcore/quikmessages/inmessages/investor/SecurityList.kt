/*
 * Describes one security by its class code and security code, with optional list flags and a
 * priority that stay null when absent.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import kotlinx.serialization.Serializable

@Serializable
class SecurityList(
    var classcode: String,
    var seccode: String,
    var isfavorite: Boolean? = null,
    var inlist: Boolean? = null,
    var priority: Int? = null,
    var inbrokerlist: Boolean? = null,
    var inportfoliolist: Boolean? = null
)
