/*
 * Registers a lazily created Koin singleton that builds the storage service, attaches a processor,
 * starts it and exposes it as IStorageService.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.storageservice.StorageService
import com.solnerix.gpbkmmcore.services.jsonparser.gpbstorages.GPBStorageService
import com.dorbero.invest.di.processors.StorageServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier

import org.koin.core.module.Module

fun Module.useStorageService() {
    single<IStorageService> {
        // The shared MainNotifier is resolved by its concrete type and cast to the storage
        // notifier interface.
        val service: StorageService = GPBStorageService(
            get(),
            get<MainNotifier>() as IStorageNotifier,
        )
        // Built after the service, since it takes the service's own subscriber and scope.
        val processor = StorageServiceProcessor(
            service.subscriber,
            service.scope,
            get())
        service.setProcessor(processor)
        service.start()
        service
    }
}
