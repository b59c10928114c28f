/*
 * Read-only text and link values used as additional app settings.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

interface AdditionalSettings {
    val bankLink: String
    val wrongVersionText: String
    val versionDeeplinkAndroid: String
    val mailTo: String
    val mailSubject: String
    val mailBody: String
}
