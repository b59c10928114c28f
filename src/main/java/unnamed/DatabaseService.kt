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
    private val ccs: ICoroutineContextService,
    private val storageNotifier: IStorageNotifier
) : DatabaseServiceApi {

    private var job : Job? = null
    private val storages = HashMap<Int, Any>()
    private val serviceScope = CoroutineScope(ccs.getContext(CoroutineContextType.Calculate))

    /**
     * Null when no entry exists for this message type or the entry isn't a BaseDBStorage.
     */
    private fun getStorage(messageType: Int) = storages[messageType] as? BaseDBStorage

    override fun killService() {
        serviceScope.cancel()
    }

    private val messageQueue : MessageQueue = MessageQueue()

    /**
     * Only a QUIKMessageIn whose msgID maps to a storage that is also an IStorage gets stored;
     * anything else yields null.
     */
    override fun saveItem(item: Any): Unit? {
        return when (item) {
            is QUIKMessageIn -> {
                (getStorage(item.msgID) as? IStorage)?.let {
                    it.addItem(item)
                }
            }
            else -> null
        }
    }

    private val notifierAdapter = LazyValue(SubscriberFactory(this))
}
