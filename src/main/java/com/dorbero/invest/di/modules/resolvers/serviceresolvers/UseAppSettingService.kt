package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.dorbero.invest.di.services.appsettingservice.AppSettingService
import org.koin.core.module.Module

fun Module.useAppSettingService() {
    // The concrete AppSettingService is exposed only as IAppSettingsService, the key given below,
    // and needs just the Android Context.
    // Index the definition by its type and add the resulting factory to the module
    single<IAppSettingsService>(createdAtStart = true) { AppSettingService(get()) }
}
