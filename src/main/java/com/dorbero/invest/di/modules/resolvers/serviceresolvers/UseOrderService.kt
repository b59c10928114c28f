/*
 * Registers the order service as a Koin singleton that is built when Koin starts, with the main
 * notifier cast to the order notifier interface. Inside apply, a processor that shares the
 * service's subscriber and scope is set, and then the service is started.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.gpbkmmcore.services.orders.IOrderService
import com.solnerix.gpbkmmcore.services.orders.IOrderServiceNotifier
import com.solnerix.gpbkmmcore.services.orders.OrderService
import com.dorbero.invest.di.processors.OrderServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier
import org.koin.core.module.Module

fun Module.useOrderService() {
    single<IOrderService>(createdAtStart = true) {
        OrderService(
            get(),
            get<MainNotifier>() as IOrderServiceNotifier,
            get()
        ).apply {
            setProcessor(
                OrderServiceProcessor(
                    subscriber,
                    get(),
                    scope,
                    get()
                )
            )
            start()
        }
    }
}
