/*
 * Describes five fixed client identities for logon, each a singleton that supplies a user-agent,
 * an application type and a system name. Each object overrides the three open properties of the
 * sealed base with constants from the companion object. Callers pick one object and read its three
 * strings. Because the class is sealed, a `when` over these objects can be exhaustive without an
 * else branch.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.auth

sealed class LogonInitParams {
    object GPBAndroid: LogonInitParams() {
        override val userAgent: String = GPB_ANDROID_USER_AGENT
        override val appType: String = GPB_ANDROID_APP_TYPE
        override val system: String = GPB_ANDROID_SYSTEM
    }

    /**
     * Unlike the other Android variants, this one sends an appType ("AndroidX") that differs from
     * its userAgent ("aQUIK").
     */
    object XTerminalAndroid: LogonInitParams() {
        override val userAgent: String = X_TERMINAL_ANDROID_USER_AGENT
        override val appType: String = X_TERMINAL_ANDROID_APP_TYPE
        override val system: String = X_TERMINAL_ANDROID_SYSTEM
    }

    object XTerminalIOS: LogonInitParams() {
        override val userAgent: String = X_TERMINAL_IOS_USER_AGENT
        override val appType: String = X_TERMINAL_IOS_APP_TYPE
        override val system: String = X_TERMINAL_IOS_SYSTEM
    }

    object QDealingAndroid: LogonInitParams() {
        override val userAgent: String = Q_DEALING_ANDROID_USER_AGENT
        override val appType: String = Q_DEALING_ANDROID_APP_TYPE
        override val system: String = Q_DEALING_ANDROID_SYSTEM
    }

    object QDealingIOS: LogonInitParams() {
        override val userAgent: String = Q_DEALING_IOS_USER_AGENT
        override val appType: String = Q_DEALING_IOS_APP_TYPE
        override val system: String = Q_DEALING_IOS_SYSTEM
    }

    /**
     * These empty defaults only surface for a subclass that does not override them, since every
     * object above overrides all three.
     */
    open val userAgent = ""
    open val appType = ""
    open val system = ""

    /**
     * Declaring these as const lets them serve as compile-time constants; the system names repeat
     * across variants sharing a platform.
     */
    companion object {
        const val Q_DEALING_ANDROID_USER_AGENT = "aQDealing"
        const val Q_DEALING_ANDROID_APP_TYPE = "aQDealing"
        const val Q_DEALING_ANDROID_SYSTEM = "Android"

        const val Q_DEALING_IOS_USER_AGENT = "iQDealing"
        const val Q_DEALING_IOS_APP_TYPE = "iQDealing"
        const val Q_DEALING_IOS_SYSTEM = "iOS"

        const val X_TERMINAL_IOS_USER_AGENT = "iQUIK"
        const val X_TERMINAL_IOS_APP_TYPE = "iQUIK"
        const val X_TERMINAL_IOS_SYSTEM = "iOS"

        const val X_TERMINAL_ANDROID_USER_AGENT = "aQUIK"
        const val X_TERMINAL_ANDROID_APP_TYPE = "AndroidX"
        const val X_TERMINAL_ANDROID_SYSTEM = "Android"

        const val GPB_ANDROID_USER_AGENT = "aGPB"
        const val GPB_ANDROID_APP_TYPE = "aGPB"
        const val GPB_ANDROID_SYSTEM = "Android"
    }
}
