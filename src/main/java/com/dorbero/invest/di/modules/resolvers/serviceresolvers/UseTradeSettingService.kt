/*
 * Registers a lazily created singleton trade settings service built from app info, app settings,
 * the shared notifier, string utils and coroutine contexts, then attaches a processor and starts
 * it.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingServiceNotifier
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.trade.TradeSettingService
import com.dorbero.invest.di.processors.TradeSettingServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier

import org.koin.core.module.Module

fun Module.useTradeSettingService() {
    single<ITradeSettingsService> {
        // Dependencies are requested by explicit type, and MainNotifier is cast to the
        // trade-setting notifier interface.
        val service = TradeSettingService(
            get<IInvestAppInfoService>(),
            get<IAppSettingsService>(),
            get<MainNotifier>() as ITradeSettingServiceNotifier,
            get<IStringUtils>(),
            get<ICoroutineContextService>())

        // Takes the service's subscriber and scope, so it is built after the service; its other
        // three arguments are resolved by parameter type.
        val processor = TradeSettingServiceProcessor(
            service.subscriber,
            get(),
            service.scope,
            get(),
            get()
        )
        service.setProcessor(processor)
        service.start()
        service
    }
}
