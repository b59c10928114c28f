package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.gpbkmmcore.services.gpbsettings.AdditionalSettings
import com.dorbero.invest.di.services.gpbSettings.AdditionalSettingsImpl
import org.koin.core.module.Module

fun Module.useAdditionalSettings() {
    // AdditionalSettingsImpl is exposed only as AdditionalSettings, the key given below, and its
    // only dependency is the Android Context.
    // Index the definition by its type and add the resulting factory to the module
    single<AdditionalSettings>(createdAtStart = true) { AdditionalSettingsImpl(get()) }
}
