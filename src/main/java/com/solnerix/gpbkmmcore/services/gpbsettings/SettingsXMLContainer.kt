/*
 * Parses a settings XML string into either Initialized with the cabinet URL or NotInitialized with
 * a reason, reading the cabinet_url tag through parseXmlStringByTags.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

sealed class SettingsXMLContainer() {
    data class Initialized(val cabinetUrl: String) : SettingsXMLContainer()
    data class NotInitialized(val reason: String = "not initialized yet") : SettingsXMLContainer()

    companion object {
        private const val CABINET_URL_KEY = "cabinet_url"

        fun fromXmlString(xmlString: String): SettingsXMLContainer {
            val dict = xmlString.parseXmlStringByTags(listOf(CABINET_URL_KEY))
            val cabinetUrl = dict[CABINET_URL_KEY] ?: return SettingsXMLContainer.NotInitialized("no value for $CABINET_URL_KEY")
            // parseXmlStringByTags stores an empty string for an absent tag instead of omitting
            // it, so this blank check is what actually catches a missing cabinet_url.
            if (cabinetUrl.trim().isEmpty()) {
                return SettingsXMLContainer.NotInitialized("no value for $CABINET_URL_KEY")
            }

            return SettingsXMLContainer.Initialized(cabinetUrl = cabinetUrl)
        }
    }
}
