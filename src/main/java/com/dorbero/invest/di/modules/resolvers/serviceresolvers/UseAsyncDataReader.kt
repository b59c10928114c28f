package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.datareaderservice.DataReaderService
import com.solnerix.basekmmcore.datareaderservice.IDataReaderService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.dorbero.invest.di.processors.DataReaderProcessor
import com.dorbero.invest.di.services.GPBDataReaderService
import org.koin.core.module.Module

fun Module.useAsyncDataReader() {
    // The reader is typed as DataReaderService<IGPBDatabaseService>, so processor, subscriber,
    // scope and start are reached through that base type. The processor takes the reader's own
    // subscriber and scope, so it is set after construction and before start().
    // Index the definition by its type and add the resulting factory to the module
    single<IDataReaderService>(createdAtStart = true) {
        val reader: DataReaderService<IGPBDatabaseService> = GPBDataReaderService(
            get<IStorageService>(),
            get<IGPBDatabaseService>(),
            get<ICoroutineContextService>(),
            false
        )
        reader.setProcessor(DataReaderProcessor(
            reader.subscriber,
            reader.scope,
            get<AppEventFlow>()
        ))
        reader.start()
        reader
    }
}
