/*
 * Key-value settings store. load decrypts and save encrypts by default, unless the caller passes
 * false.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

import com.solnerix.basekmmcore.IService

interface IAppSettingsService: IService {
    fun load(key: String, needDecrypt: Boolean = true): String?
    fun save(key: String, value: String, needEncrypt: Boolean = true)
    fun remove(key: String)
}
