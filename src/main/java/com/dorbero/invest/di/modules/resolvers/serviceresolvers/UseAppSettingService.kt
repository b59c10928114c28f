package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import android.content.Context
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.dorbero.invest.di.services.appsettingservice.AppSettingService
import unnamed.a82
import unnamed.bg
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.useAppSettingService() {
    // The concrete AppSettingService is exposed only as IAppSettingsService, the key given below,
    // and needs just the Android Context.
    val create: y72.(lr1) -> IAppSettingsService = { AppSettingService(a(null, Context::class, null)) }
    val rootScope = a82.e
    val definition = re(rootScope, IAppSettingsService::class, create, 1)
    // Index the definition by its type and add the resulting factory to the module
    val factory = pu0.l(definition, this, bg.L(definition.b, null, rootScope), false)
    this.b.add(factory)
}
