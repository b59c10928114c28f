/*
 * Keeps each trade class as one JSON row keyed by its class code, on top of the base database
 * storage. Create, update and add all go through persistClasses, which encodes every class of the
 * message inside one transaction. Delete removes rows by code. Reads decode the rows back into a
 * single AddClasses whose first field is null.
 */
package unnamed

import com.solnerix.basekmmcore.SimpleJsonParser
import com.solnerix.basekmmcore.databaseservice.BaseDBStorage
import com.solnerix.basekmmcore.quikmessages.inmessages.common.AddClasses
import com.solnerix.basekmmcore.quikmessages.inmessages.common.TradeClass
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import kotlin.coroutines.CoroutineContext

/**
 * The trade classes received in AddClasses (21000), with their securities and parameters, kept
 * per class code in the general database.
 */
class TradeClassStorage(
    private val database: TradeClassDatabase,
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier
) : BaseDBStorage<TradeClassDatabase, AddClasses>(STORAGE_ID, serviceThread, notifier) {

    /**
     * One parser instance both encodes and decodes, so stored rows and decoded classes always use
     * the same settings.
     */
    private val jsonTool = SimpleJsonParser().jsonTool

    override fun create(element: AddClasses) {
        persistClasses(element)
    }

    override fun addItem(item: AddClasses, json: String?) {
        // The base storage first handles the item with its raw json, and then the class rows are
        // written from the decoded message.
        super.addItem(item, json)
        persistClasses(item)
    }

    override fun update(element: AddClasses) {
        persistClasses(element)
    }

    override fun delete(element: AddClasses) {
        deleteClasses(element)
    }

    /**
     * The stored class with the class code given as the first argument; an unknown code gives an
     * empty class list.
     */
    override fun read(vararg args: Any): AddClasses {
        // With no arguments, args[0] throws. A first argument that is not a String is read as an
        // empty code.
        val ccode = args[0] as? String ?: ""
        val tradeClass = database.getTradeClass(ccode).executeAsOneOrNull()
            ?.let { jsonTool.decodeFromString(TradeClass.serializer(), it) }
        return AddClasses(null, listOfNotNull(tradeClass))
    }

    override fun getAll(): List<AddClasses> = listOf(
        AddClasses(null, database.getAllTradeClasses().executeAsList().map { jsonTool.decodeFromString(TradeClass.serializer(), it) })
    )

    override fun deleteAll() {
        database.deleteAllTradeClasses()
    }

    fun persistClasses(addClasses: AddClasses) {
        // The whole class list goes into one transaction, so a message with many classes commits
        // its rows together.
        database.transaction {
            addClasses.classList.forEach {
                database.insertTradeClass(it.ccode, jsonTool.encodeToString(TradeClass.serializer(), it))
            }
        }
    }

    fun deleteClasses(addClasses: AddClasses) {
        addClasses.classList.forEach { database.deleteTradeClass(it.ccode) }
    }

    /**
     * The DatabaseKey number and STORAGE_ID are both 21000 but are written separately, so a change
     * must touch both.
     */
    companion object : DatabaseKey<TradeClassStorage>(21000) {
        const val STORAGE_ID = 21000
    }
}
