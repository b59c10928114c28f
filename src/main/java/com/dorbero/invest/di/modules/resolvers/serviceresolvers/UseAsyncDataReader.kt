package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.datareaderservice.DataReaderService
import com.solnerix.basekmmcore.datareaderservice.IDataReaderService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.dorbero.invest.di.processors.DataReaderProcessor
import com.dorbero.invest.di.services.GPBDataReaderService
import unnamed.a82
import unnamed.bg
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.useAsyncDataReader() {
    // The reader is typed as DataReaderService<IGPBDatabaseService>, so processor, subscriber,
    // scope and start are reached through that base type. The processor takes the reader's own
    // subscriber and scope, so it is set after construction and before start().
    val create: y72.(lr1) -> IDataReaderService = {
        val reader: DataReaderService<IGPBDatabaseService> = GPBDataReaderService(
            a(null, IStorageService::class, null),
            a(null, IGPBDatabaseService::class, null),
            a(null, ICoroutineContextService::class, null),
            false
        )
        reader.processor = DataReaderProcessor(
            reader.subscriber,
            reader.scope,
            a(null, AppEventFlow::class, null)
        )
        reader.start()
        reader
    }
    val rootScope = a82.e
    val definition = re(rootScope, IDataReaderService::class, create, 1)
    // Index the definition by its type and add the resulting factory to the module
    val factory = pu0.l(definition, this, bg.L(definition.b, null, rootScope), false)
    this.b.add(factory)
}
