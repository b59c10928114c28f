/*
 * Keeps ClassCache entries, each a class code with its secs and pars hashes, in TradeClassDatabase
 * behind the BaseDBStorage methods. Writes go straight to the database. Every read goes through
 * getAll, which reads all rows and builds new ClassCache objects. save replaces the whole table,
 * while create, update and delete work on one class code.
 */
package unnamed

import com.solnerix.basekmmcore.databaseservice.BaseDBStorage
import com.solnerix.basekmmcore.quikmessages.sysmessages.ClassCache
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import kotlin.coroutines.CoroutineContext

/**
 * The class cache (message 1, ClassCacheSettings): the secs and pars hashes of every class whose
 * classes are kept in TradeClassStorage.
 */
class ClassCacheList(
    private val database: TradeClassDatabase,
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier
) : BaseDBStorage<TradeClassDatabase, ClassCache>(STORAGE_ID, serviceThread, notifier) {

    override val items: List<ClassCache>
        get() = getAll()

    /**
     * Replaces the whole cache with the given classes in one transaction.
     */
    fun save(classes: Map<String, ClassCache>) {
        // The table is cleared first, so classes absent from the map are dropped; only the map
        // values are written, and their ccode is what identifies each row.
        database.transaction {
            database.clear()
            classes.values.forEach { database.insertCache(it.secs_hash, it.pars_hash, it.ccode) }
        }
    }

    fun removeCache(ccode: String) {
        database.deleteCache(ccode)
    }

    override fun create(element: ClassCache) {
        database.insertCache(element.secs_hash, element.pars_hash, element.ccode)
    }

    override fun update(element: ClassCache) {
        // An update is the same insert as create, with the element's ccode and both hashes.
        create(element)
    }

    override fun delete(element: ClassCache) {
        removeCache(element.ccode)
    }

    /**
     * Looks for an exact match of args[0] with ccode across the full table each time it is called;
     * calling it with no arguments throws ArrayIndexOutOfBoundsException.
     */
    override fun read(vararg args: Any): ClassCache? = getAll().firstOrNull { it.ccode == args[0] }

    /**
     * Each row becomes a new ClassCache, so changing a returned object does not change the table
     * until it is written back.
     */
    override fun getAll(): List<ClassCache> = database.getAllCache().executeAsList().map {
        ClassCache(it.ccode).apply {
            secs_hash = it.secs_hash
            pars_hash = it.pars_hash
        }
    }

    override fun deleteAll() {
        database.clear()
    }

    /**
     * The key passed to DatabaseKey and STORAGE_ID are both 1.
     */
    companion object : DatabaseKey<ClassCacheList>(1) {
        const val STORAGE_ID = 1
    }
}
