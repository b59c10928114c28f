/*
 * Builds the serializable logon request sent as an outgoing QUIK message with the fixed message id
 * 10000. The factory copies the user agent, app type and system from LogonInitParams. Every other
 * property keeps its default until set on the returned object.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.auth

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class Logon(
    val userAgent: String,
    @SerialName("app_type") val appType: String,
) : QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 10000
    var login: String = ""
    /**
     * The properties p, nP and rP are written under the JSON keys named in their SerialName
     * annotations.
     */
    @SerialName("password")
    var p: String = ""
    var sid: String = ""
    var lang = "ru"
    @SerialName("newPassword")
    var nP = ""
    var version = ""
    var compressed = "deflate"
    var system = ""
    var width = "0"
    var height = "0"
    var classes = listOf<ClassHash>()
    var btc = true
    var sbol = false
    @SerialName("recoveryPassword")
    var rP = false
    var ccodeOnDepo = true

    @SerialName("device_desc")
    var deviceDesc = ""
    var calendarDays = true
    /**
     * Declared as val, so this flag is always true.
     */
    @SerialName("qchatDirect")
    val qChatDirect = true
    var repoCK = false
    var allowPSAU = false
    var templateOnDepo = false
    var imageOnDemand = true
    var calcVolumeForStop = false

    companion object {
        /**
         * Only three of the input values are copied here. Credentials, session and display fields
         * stay at their defaults.
         */
        fun newLogon(type: LogonInitParams): Logon {
            val logon = Logon(
                userAgent = type.userAgent,
                appType = type.appType,
            )
            logon.system = type.system
            return logon
        }
    }
}
