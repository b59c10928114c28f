/*
 * Routes items and lookups to storages kept in an integer-keyed map. saveItem hands a
 * QUIKMessageIn to the storage under its msgID, and returns null when no storage is registered
 * there or the cast fails. getDatabase returns whatever sits under a key's storageID, cast to the
 * key's type. Storages must be put into delegate before these calls can find them, and killService
 * only cancels the service's scope.
 */
package unnamed

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.databaseservice.BaseDBStorage
import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import com.solnerix.basekmmcore.storageservice.IStorage
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import java.util.HashMap

class DatabaseService(
    val coroutineContextService: ICoroutineContextService,
    val notifier: IStorageNotifier
) : DatabaseServiceApi {

    private var job : Job? = null
    var driverFactory: GeneralDBDriverFactory? = null
    /**
     * Shared by saveItem and getDatabase, so a msgID and a storageID index the same entries.
     */
    val delegate = HashMap<Int, BaseDBStorage<*, *>>()
    private val serviceScope = CoroutineScope(coroutineContextService.getContext(CoroutineContextType.Calculate))

    /**
     * Null when no storage exists for this message type.
     */
    private fun getStorage(messageType: Int) = delegate[messageType]

    override fun killService() {
        serviceScope.cancel()
    }

    override fun saveItem(item: Any): Unit? {
        return when (item) {
            is QUIKMessageIn -> {
                @Suppress("UNCHECKED_CAST")
                (getStorage(item.msgID) as? IStorage<QUIKMessageIn>)?.let {
                    it.addItem(item)
                }
            }
            else -> null
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getDatabase(key: DatabaseKey<T>): T? = delegate[key.storageID] as? T
}
