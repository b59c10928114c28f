package com.solnerix.gpbkmmcore.services.dbstorages.investideastorage

import com.solnerix.basekmmcore.databaseservice.BaseDBStorage
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import kotlinx.coroutines.launch
import unnamed.InvestIdeaQueries
import unnamed.STORAGE_THREAD
import unnamed.getCoroutineScope

class InvestIdeaDBStorage(private val dbQuery: InvestIdeaQueries,
                          storageID: Int,
                          serviceThread: STORAGE_THREAD,
                          notifier: IStorageNotifier) : BaseDBStorage<InvestIdeaQueries, InvestIdeasAnswer>(storageID, serviceThread, notifier) {

    /**
     * Only addItem runs here. The STORAGE_THREAD overloads below also queue a database insert.
     */
    override fun create(element: InvestIdeasAnswer) {
        addItem(element)
    }

    override fun delete(element: InvestIdeasAnswer) {
        dbQuery.removeInvestIdea(element.ideaID)
    }

    override fun read(vararg args: Any?): InvestIdeasAnswer? {
        // A missing or non-String first argument looks up the empty string, and no matching row
        // yields null. Calling with no arguments throws.
        return (dbQuery.getInvestIdea(args[0] as? String ?: "").executeAsOneOrNull()?.convertDBToProtocol())
    }

    override fun update(element: InvestIdeasAnswer) {
        addItem(element)
    }

    override fun create(element: InvestIdeasAnswer, context: STORAGE_THREAD) {
        addItem(element)
        // The insert is launched on the context's scope after addItem returns, so getAll may not
        // see the element yet.
        context.getCoroutineScope().launch { dbQuery.insertInvestIdea(element.protocolToDB()) }
    }

    override fun update(element: InvestIdeasAnswer, context: STORAGE_THREAD) {
        addItem(element)
        context.getCoroutineScope().launch { dbQuery.insertInvestIdea(element.protocolToDB()) }
    }

    override fun deleteAll() {
        dbQuery.removeAllInvestIdeas()
    }

    override fun getAll(): List<InvestIdeasAnswer> {
        return dbQuery.getAllInvestIdeas().executeAsList().map { it.convertDBToProtocol() }
    }
}
