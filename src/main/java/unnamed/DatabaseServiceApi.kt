package unnamed

import com.solnerix.basekmmcore.IService

/**
 * The general (market) database service: its storages are looked up by their key, the companion
 * object of the storage class (getDatabase(ClassCacheList)).
 */
interface DatabaseServiceApi : IService {
    fun saveItem(item: Any): Unit?

    fun <T> getDatabase(key: DatabaseKey<T>): T?
}

/**
 * Identifies a storage of the general database by its storage id.
 */
open class DatabaseKey<T>(val storageID: Int)
