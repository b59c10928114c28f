package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.dorbero.invest.di.processors.InfoBannerServiceProcessor
import com.dorbero.invest.di.services.infoBanner.IInfoBannerService
import com.dorbero.invest.di.services.infoBanner.IInfoBannerServiceNotifier
import com.dorbero.invest.di.services.infoBanner.InfoBannerService
import com.dorbero.invest.di.services.notifier.MainNotifier
import org.koin.core.module.Module

fun Module.useInfoBannerService() {
    // The order matters here. The service is built first because the processor takes its
    // subscriber and scope. The processor is assigned before start(), so start() always runs with
    // it set.
    // Being shared and always created at start, start() runs once when the instances are created.
    // IBaseTransport and ServerFlow must be resolvable by then.
    // kind 1: one shared instance
    // always created at start
    single<IInfoBannerService>(createdAtStart = true) {
        val notifier = get<MainNotifier>() as IInfoBannerServiceNotifier
        val coroutineContextService: ICoroutineContextService = get<ICoroutineContextService>()
        val service = InfoBannerService(
            notifier,
            coroutineContextService
        )
        val subscriber = service.subscriber
        val transport: IBaseTransport = get<IBaseTransport>()
        val scope = service.scope
        val flow: ServerFlow = get<ServerFlow>()
        service.setProcessor(InfoBannerServiceProcessor(
            subscriber,
            transport,
            scope,
            flow,
        ))
        service.start()
        service
    }
}
