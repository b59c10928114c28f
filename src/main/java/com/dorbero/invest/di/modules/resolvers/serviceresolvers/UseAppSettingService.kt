package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.dorbero.invest.di.services.appsettingservice.AppSettingService
import org.koin.core.module.Module

fun Module.useAppSettingService() {
    // The concrete AppSettingService is exposed only as IAppSettingsService, the key given below,
    // and needs just the Android Context.
    single<IAppSettingsService>(createdAtStart = true) { AppSettingService(get()) }
}
