/*
 * Stores InvestInstrument records for BaseDBStorage through GPBSpecDatabaseQueries, passing the
 * storage ID, service context and notifier to the base class. Plain create and update only call
 * the inherited addItem. Their context overloads also launch an insert of the converted row, which
 * the caller does not wait for. Delete removes a row by csCode and read looks one up by the first
 * vararg. getAll converts every stored row back with convertDBToProtocol.
 */
package com.solnerix.gpbkmmcore.services.dbstorages.investinstrumentstorage

import com.solnerix.basekmmcore.databaseservice.BaseDBStorage
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrument
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.gpbkmmcore.INVEST_INSTRUMENT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.GPBSpecDatabaseQueries
import kotlin.coroutines.CoroutineContext

class InvestInstrumentDBStorage(
    private val dbQuery: GPBSpecDatabaseQueries,
    storageID: Int,
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier
) : BaseDBStorage<GPBSpecDatabaseQueries, InvestInstrument>(storageID, serviceThread, notifier) {

    override fun create(element: InvestInstrument) {
        addItem(element)
    }

    override fun delete(element: InvestInstrument) {
        dbQuery.removeInvestInstrument(element.csCode)
    }

    override fun read(vararg args: Any): InvestInstrument? {
        // A missing first argument throws, and a non-String one makes the lookup use the empty
        // string. If no row matches, the result is null.
        return dbQuery.getInvestInstrument(args[0] as? String ?: "")
            .executeAsOneOrNull()?.convertDBToProtocol()
    }

    override fun update(element: InvestInstrument) {
        addItem(element)
    }

    override fun create(element: InvestInstrument, context: CoroutineContext) {
        addItem(element)
        // Persist to the database asynchronously on the given context
        CoroutineScope(context).launch {
            dbQuery.insertInvestInstrument(element.protocolToDB())
        }
    }

    override fun update(element: InvestInstrument, context: CoroutineContext) {
        addItem(element)
        CoroutineScope(context).launch {
            dbQuery.insertInvestInstrument(element.protocolToDB())
        }
    }

    override fun deleteAll() {
        dbQuery.removeAllInvestInstruments()
    }

    override fun getAll(): List<InvestInstrument> {
        return dbQuery.getAllInvestInstruments().executeAsList().map {
            it.convertDBToProtocol()
        }
    }

}
