/*
 * Holds news bodies in a Storage with ID 21018 and useDefaultStorage = false, plus its own index
 * from news ID to body. addItem fills the index before passing the item to the base class, and
 * clearStorage empties both.
 */
package com.solnerix.basekmmcore.storageservice.customstorages

import com.solnerix.basekmmcore.quikmessages.inmessages.news.NewsBody
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.Storage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class NewsBodyStorage(serviceThread: CoroutineContext, notifier: IStorageNotifier) :
    Storage<NewsBody>(
        storageID = 21018,
        serviceThread = serviceThread,
        notifier = notifier,
        useDefaultStorage = false
    )
{
    /**
     * Keyed by NewsBody.newsID, so adding a second body with the same ID replaces the first in
     * this index.
     */
    private val _newsBodiesById: MutableMap<Int, NewsBody> = mutableMapOf()
    override fun addItem(item: NewsBody, tag: String?) {
        _newsBodiesById[item.newsID] = item
        super.addItem(item, tag)
    }

    // Looks up the body on the service thread and emits it in the collector's context
    fun getNewsBodyByIDFlow(id: Int): Flow<NewsBody?> = flow {
        emit(withContext(serviceThread) {
            _newsBodiesById[id]
        })
    }

    override fun clearStorage() {
        super.clearStorage()
        _newsBodiesById.clear()
    }

    /**
     * Hands out the backing map itself rather than a copy, so readers see later additions and
     * clears.
     */
    val newsBodiesById: Map<Int, NewsBody>
        get() = _newsBodiesById

    // Reads the map while blocking on the service thread
    val newsBodiesByIdSafety: Map<Int, NewsBody>
        get() = runBlocking(serviceThread) { _newsBodiesById }
}
