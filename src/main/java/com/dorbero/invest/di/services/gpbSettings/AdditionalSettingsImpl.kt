/*
 * Exposes support-mail, bank-link and version-message strings from Android string resources. Each
 * value is read once, when the object is built, so the context must be able to resolve resources
 * at that point, and a later locale change does not refresh them.
 */
package com.dorbero.invest.di.services.gpbSettings

import android.content.Context
import com.solnerix.gpbkmmcore.services.gpbsettings.AdditionalSettings
import com.dorbero.invest.R

class AdditionalSettingsImpl(private val context: Context) : AdditionalSettings {
    override val mailTo: String = getString(R.string.mailTo)
    override val mailSubject: String = getString(R.string.mailSubject)
    override val mailBody: String = getString(R.string.mailBody)
    override val bankLink: String = getString(R.string.serverBank)
    override val wrongVersionText: String = getString(R.string.msg_wrong_version_android)
    override val versionDeeplinkAndroid: String = getString(R.string.versionDeeplinkAndroid)

    private fun getString(stringId: Int): String {
        return context.getString(stringId)
    }
}
