/*
 * Routes incoming QUIK messages to SQLite-backed storages by message ID. IDs 1 and 21000 are
 * forwarded to the wrapped market-module DatabaseService. IDs 21061, 21060 and 21067 go to the
 * ideas, instruments and instrument-images storages, which share one GPB-specific database. Those
 * three storages stay null until initGPBSpecDatabase runs, so earlier saves for their IDs do
 * nothing and return null. initGeneralDatabase configures the wrapped service and registers its
 * two storages, and each clear method calls deleteAll on the storages of its database.
 */
package com.solnerix.gpbkmmcore.services.databaseservice

import com.solnerix.basekmmcore.JsonParser
import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrumentImage
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrumentsAnswer
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.gpbkmmcore.GPBSpecDatabase
import com.solnerix.gpbkmmcore.INVEST_IDEA_ANSWER
import com.solnerix.gpbkmmcore.services.dbstorages.investideastorage.InvestIdeaDBStorage
import com.solnerix.gpbkmmcore.services.dbstorages.investinstrumentimagestorage.InvestInstrumentImageDBStorage
import com.solnerix.gpbkmmcore.services.dbstorages.investinstrumentstorage.InvestInstrumentDBStorage

import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.android.AndroidSqliteDriver
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

import unnamed.ClassCacheList
import unnamed.DatabaseService
import unnamed.DatabaseServiceApi
import unnamed.GPBSpecDatabaseQueries
import unnamed.GPBSpecDBDriverFactory
import unnamed.GeneralDatabase
import unnamed.GeneralDBDriverFactory
import unnamed.TradeClassStorage

class GPBDatabaseService(private val marketModuleDatabaseService: DatabaseServiceApi,
                         private val notifier: IStorageNotifier,
                         ccs: ICoroutineContextService):IGPBDatabaseService {

    /**
     * Anonymous subclass used only for its jsonTool, which serialises the string-list column
     * below.
     */
    private val jsonParser = object : JsonParser() {}

    /**
     * Handed to each storage at construction, while addThread is passed on every create call.
     */
    private val serviceThread = ccs.getContext(CoroutineContextType.Calculate)
    private val addThread = ccs.getContext(CoroutineContextType.AddCalculate)

    private var _ideasStorage: InvestIdeaDBStorage? = null
    private var _instrumentsStorage: InvestInstrumentDBStorage? = null
    private var _instrumentImagesStorage: InvestInstrumentImageDBStorage? = null

    // message ID -> save handler
    private val saveResolver = mapOf<Int, (Any)->Unit?>(
            Pair(1, ::saveItemToGeneral),
            Pair(21000, ::saveItemToGeneral),
            Pair(21061, ::saveItemToInvestIdeasStorage),
            Pair(21060, ::saveItemToInvestInstrumentsStorage),
            Pair(21067, ::saveItemToInvestInstrumentImagesStorage)

    )

    /**
     * Stores List<String> columns of INVEST_IDEA_ANSWER as JSON array text, so listOf("a","b") is
     * saved as ["a","b"]. kotlinx decodeFromString throws on text that is not a JSON string array.
     */
    private val ideasAdapter = INVEST_IDEA_ANSWER.Adapter(
            object : ColumnAdapter<List<String>, String> {
                override fun encode(value: List<String>): String {
                    return jsonParser.jsonTool.encodeToString(
                            ListSerializer(String.serializer()),
                            value)
                }

                override fun decode(databaseValue: String): List<String> {
                    return jsonParser.jsonTool.decodeFromString(
                            ListSerializer(String.serializer()),
                            databaseValue)
                }
            })

    /**
     * Each storage gets the same number as its key in saveResolver, passed as its first numeric
     * argument.
     */
    private fun initIdeasStorage(lj: GPBSpecDatabaseQueries) {
        _ideasStorage = InvestIdeaDBStorage(lj,
                21061,
                serviceThread,
                notifier)
    }
    private fun initInvestInstrumentImagesStorage(lj: GPBSpecDatabaseQueries) {
        _instrumentImagesStorage = InvestInstrumentImageDBStorage(lj,
                21067,
                serviceThread,
                notifier)
    }
    private fun initInvestInstrumentsStorage(lj: GPBSpecDatabaseQueries) {
        _instrumentsStorage = InvestInstrumentDBStorage(lj,
                21060,
                serviceThread,
                notifier)
    }
    /**
     * Opens one Android SQLite database from the factory's context and name. All three storages
     * share its query object, and a repeat call replaces them with new instances.
     */
    private fun initStorages(specDriverFactory: GPBSpecDBDriverFactory) {
        val sql = GPBSpecDatabase(
                AndroidSqliteDriver(
                        GPBSpecDatabase.Schema,
                        specDriverFactory.context,
                        specDriverFactory.name),
                ideasAdapter)

            .gPBSpecDatabaseQueries

        initIdeasStorage(sql)
        initInvestInstrumentsStorage(sql)
        initInvestInstrumentImagesStorage(sql)
    }

    override fun initGPBSpecDatabase(specDriverFactory: GPBSpecDBDriverFactory) {
        initStorages(specDriverFactory)
    }

    override fun initGeneralDatabase(generalDatabaseDriverFactory: GeneralDBDriverFactory) {
        // Throws ClassCastException if the injected service is not a DatabaseService.
        val dbService = marketModuleDatabaseService as DatabaseService
        dbService.driverFactory = generalDatabaseDriverFactory
        dbService.driverFactory?.let { factory ->
            val database = GeneralDatabase(
                    AndroidSqliteDriver(
                            GeneralDatabase.Schema,
                            factory.context,
                            factory.name))
            val queries = database.generalDatabaseQueries
            // Both storages use the wrapped service's Calculate context and notifier, not this
            // class's own.
            val tradeClassStorage = TradeClassStorage(queries,
                    dbService.coroutineContextService.getContext(CoroutineContextType.Calculate),
                    dbService.notifier)
            // Registered under its own storageID, so saveItemToGeneral and clearGeneralDatabase
            // reach it through the wrapped service.
            dbService.delegate[tradeClassStorage.storageID] = tradeClassStorage
            val classCacheList = ClassCacheList(queries,
                    dbService.coroutineContextService.getContext(CoroutineContextType.Calculate),
                    dbService.notifier)
            dbService.delegate[classCacheList.storageID] = classCacheList
        }
    }

    /**
     * Dispatches only QUIKMessageIn items whose msgID is a key in saveResolver and returns the
     * handler's result. For example, msgID 21061 goes to saveItemToInvestIdeasStorage, while an
     * unlisted msgID or a non-QUIK item gives null.
     */
    override fun <T : Any> saveItem(item: T): Unit? {
        if (item is QUIKMessageIn) {
            saveResolver[item.msgID]?.let { action ->
                return action(item)
            }
        }
        return null
    }

    /**
     * Forwards the item unchanged to the wrapped service's own saveItem.
     */
    private fun <T : Any> saveItemToGeneral(item: T): Unit? {
        return (marketModuleDatabaseService as DatabaseService).saveItem(item)
    }


    /**
     * Yields null when the item is not an InvestIdeasAnswer or when the ideas storage has not been
     * created.
     */
    private fun saveItemToInvestIdeasStorage(item: Any): Unit? {
        return (item as? InvestIdeasAnswer)?.let { answer ->
            _ideasStorage?.create(answer, addThread)
        }
    }
    private fun saveItemToInvestInstrumentImagesStorage(item: Any): Unit? {
        return (item as? InvestInstrumentImage)?.let { answer ->
            _instrumentImagesStorage?.create(answer, addThread)
        }
    }
    /**
     * Only the first entry of investInstruments is stored. An empty list gives null and stores
     * nothing.
     */
    private fun saveItemToInvestInstrumentsStorage(item: Any): Unit? {
        return (item as? InvestInstrumentsAnswer)?.let { answer ->
            answer.investInstruments.firstOrNull()?.let {
                _instrumentsStorage?.create(it, addThread)
            }
        }
    }


    /**
     * Runs deleteAll on every storage registered in the wrapped service's delegate, including any
     * registered outside initGeneralDatabase.
     */
    override fun clearGeneralDatabase() {
        (marketModuleDatabaseService as DatabaseService).delegate.forEach { it.value.deleteAll() }
    }

    /**
     * Storages that were never created are skipped by the safe calls.
     */
    override fun clearGPBSpecDatabase() {
        _ideasStorage?.deleteAll()
        _instrumentImagesStorage?.deleteAll()
        _instrumentsStorage?.deleteAll()
    }
    /**
     * These getters return null until initGPBSpecDatabase has run.
     */
    override val ideasStorage: InvestIdeaDBStorage?
        get() = _ideasStorage
    override val instrumentsStorage: InvestInstrumentDBStorage?
        get() = _instrumentsStorage
    override val instrumentImagesStorage: InvestInstrumentImageDBStorage?
        get() = _instrumentImagesStorage

}
