/*
 * Keeps invest-idea messages through the given database queries on top of the BaseDBStorage base.
 * Writes go through the base's addItem, and the CoroutineContext overloads also insert a converted
 * row. Reads, deletes and getAll call the queries directly and convert rows with
 * convertDBToProtocol.
 */
package com.solnerix.gpbkmmcore.services.dbstorages.investideastorage

import com.solnerix.basekmmcore.databaseservice.BaseDBStorage
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.GPBSpecDatabaseQueries
import kotlin.coroutines.CoroutineContext

class InvestIdeaDBStorage(private val dbQuery: GPBSpecDatabaseQueries,
                          storageID: Int,
                          serviceThread: CoroutineContext,
                          notifier: IStorageNotifier) : BaseDBStorage<GPBSpecDatabaseQueries, InvestIdeasAnswer>(storageID, serviceThread, notifier) {

    /**
     * Only addItem runs here. The CoroutineContext overloads below also queue a database insert.
     */
    override fun create(element: InvestIdeasAnswer) {
        addItem(element)
    }

    override fun delete(element: InvestIdeasAnswer) {
        dbQuery.removeInvestIdea(element.ideaID)
    }

    /**
     * Expects the idea ID as the first argument, so an empty argument list throws. A non-String
     * first argument is looked up as the empty string, and a missing row gives null.
     */
    override fun read(vararg args: Any): InvestIdeasAnswer? {
        return (dbQuery.getInvestIdea(args[0] as? String ?: "").executeAsOneOrNull()?.convertDBToProtocol())
    }

    override fun update(element: InvestIdeasAnswer) {
        addItem(element)
    }

    override fun create(element: InvestIdeasAnswer, context: CoroutineContext) {
        addItem(element)
        // The insert is launched in a new scope without waiting, so this returns before the row is
        // written and insert errors never reach the caller.
        CoroutineScope(context).launch { dbQuery.insertInvestIdea(element.protocolToDB()) }
    }

    override fun update(element: InvestIdeasAnswer, context: CoroutineContext) {
        addItem(element)
        CoroutineScope(context).launch { dbQuery.insertInvestIdea(element.protocolToDB()) }
    }

    override fun deleteAll() {
        dbQuery.removeAllInvestIdeas()
    }

    override fun getAll(): List<InvestIdeasAnswer> {
        // Reads the database rows themselves, not anything passed to addItem.
        return dbQuery.getAllInvestIdeas().executeAsList().map { it.convertDBToProtocol() }
    }
}
