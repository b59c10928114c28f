/*
 * Stores string settings in a private SharedPreferences file through the settings interface's
 * load, save and remove.
 */
package com.dorbero.invest.di.services.appsettingservice

import android.content.Context
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService

/**
 * The app's key-value settings, kept in SharedPreferences. A key never saved loads as null.
 */
class AppSettingService(context: Context) : IAppSettingsService {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * The needDecrypt flag plays no part here; the stored string is returned as it is.
     */
    override fun load(key: String, needDecrypt: Boolean): String? = preferences.getString(key, null)

    override fun save(key: String, value: String, needEncrypt: Boolean) {
        // apply() writes to disk asynchronously, but later loads in the same process already see
        // the new value.
        preferences.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "app_settings"
    }
}
