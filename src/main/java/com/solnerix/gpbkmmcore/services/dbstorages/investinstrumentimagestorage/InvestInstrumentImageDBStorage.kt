/*
 * Keeps InvestInstrumentImage records for BaseDBStorage, converting each one to and from its
 * INVEST_INSTRUMENT_IMAGE row with the converters in this package. Plain create and update only
 * pass the element to the inherited addItem. Their overloads that take a context also launch a row
 * insert on a new scope built from that context. Delete, deleteAll, read and getAll go straight to
 * GPBSpecDatabaseQueries. Nothing waits for the launched insert, so a read made right after such a
 * create may not find the row yet.
 */
package com.solnerix.gpbkmmcore.services.dbstorages.investinstrumentimagestorage

import com.solnerix.basekmmcore.databaseservice.BaseDBStorage
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrumentImage
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.gpbkmmcore.INVEST_INSTRUMENT_IMAGE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.GPBSpecDatabaseQueries
import kotlin.coroutines.CoroutineContext

class InvestInstrumentImageDBStorage(
    private val dbQuery: GPBSpecDatabaseQueries,
    storageID: Int,
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier
) : BaseDBStorage<GPBSpecDatabaseQueries, InvestInstrumentImage>(storageID, serviceThread, notifier) {
    override fun create(element: InvestInstrumentImage) {
        addItem(element)
    }

    override fun delete(element: InvestInstrumentImage) {
        dbQuery.removeInvestInstrumentImage(element.classcode)
    }

    override fun read(vararg args: Any): InvestInstrumentImage? {
        // Only the first argument is used as the key. A non-String key searches for the empty
        // string, an empty args array throws, and no matching row gives null.
        return dbQuery.getInvestInstrumentImage(args[0] as? String ?: "")
            .executeAsOneOrNull()?.convertDBToProtocol()
    }

    override fun update(element: InvestInstrumentImage) {
        addItem(element)
    }

    override fun create(element: InvestInstrumentImage, context: CoroutineContext) {
        addItem(element)
        // Persist to the database asynchronously on the given context
        CoroutineScope(context).launch {
            dbQuery.insertInvestInstrumentImage(element.protocolToDB())
        }
    }

    override fun update(element: InvestInstrumentImage, context: CoroutineContext) {
        addItem(element)
        CoroutineScope(context).launch {
            dbQuery.insertInvestInstrumentImage(element.protocolToDB())
        }
    }

    override fun deleteAll() {
        dbQuery.removeAllInvestInstrumentImages()
    }

    override fun getAll(): List<InvestInstrumentImage> {
        return dbQuery.getAllInvestInstrumentImages().executeAsList().map {
            it.convertDBToProtocol()
        }
    }
}
