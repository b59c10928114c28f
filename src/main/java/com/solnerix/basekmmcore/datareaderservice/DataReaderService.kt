/*
 * Parses raw JSON message strings and stores each decoded message, routing it by message-id
 * priority to one of three async queue processors. addDataToProcess looks up the id in priorityMap
 * and enqueues the string on the high-priority, low-priority or add-classes queue. Each processor
 * decodes with the subclass's JsonParser and logs, then tries storageService, then
 * databaseService, and parks the message in unprocessedMessages if both return null. onDBInit
 * retries the parked messages. The add-classes processor's additional predicate is set true by
 * startProcessAddClasses, and reset and killService set it back to false.
 */
package com.solnerix.basekmmcore.datareaderservice

import com.solnerix.basekmmcore.JsonParser
import com.solnerix.basekmmcore.asyncqueueprocessors.AsyncQueueProcessorWithInterfaceCallback
import com.solnerix.basekmmcore.asyncqueueprocessors.IProcessor
import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.databaseservice.IDatabaseService
import com.solnerix.basekmmcore.firebaselogsservice.IFirebaseLogsService
import com.solnerix.basekmmcore.quikmessages.Pong
import com.solnerix.basekmmcore.quikmessages.QUIKMessage
import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.userLogs.EventId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.util.Collections

/**
 *
 * [constructor.storageService] основная БД
 * [constructor.databaseService] вспомогательный сервис БД
 * [constructor.priorityMap] приоритеты сообщений (их id)
 * [needLog] надо ли логировать
 *
 */
abstract class DataReaderService<DB: IDatabaseService>(
    private val storageService: IStorageService,
    private val databaseService: DB,
    private val firebaseLogService: IFirebaseLogsService?,
    private val ccs: ICoroutineContextService,
    private val priorityMap: Map<Int, Int>,
    private val needLog: Boolean = false
): IDataReaderService, IDataReaderSubscriber {
    /**
     * This is the processor supplied by setProcessor. start and killService act on it only when
     * one has been set.
     */
    private var messageProcessor: IBaseMessageProcessor? = null

    /**
     * This is the AddCalculate context, which the low-priority queue runs on.
     */
    private fun getAddServiceThread() = ccs.getContext(CoroutineContextType.AddCalculate)
    /**
     * This is the Calculate context, which the high-priority queue, the add-classes queue and
     * currentScope run on.
     */
    private fun getServiceThread() = ccs.getContext(CoroutineContextType.Calculate)

    /*******************
     *  COROUTINE SECTION
     */

    private val unprocessedMessages = Collections.synchronizedList(ArrayList<QUIKMessageIn>())
    /**
     * reset cancels this scope and replaces it with a new one on the same context, so anyone still
     * holding the old reference sees a cancelled scope.
     */
    private var currentScope = CoroutineScope(getServiceThread())
    private var addScope = CoroutineScope(getAddServiceThread())
    /**
     * The custom getter reads currentScope on each access, so callers get the replacement after a
     * reset.
     */
    override val scope: CoroutineScope get() = currentScope
    override val subscriber: IDataReaderSubscriber get() = this


    /**
     * Cancels the coroutines in the scope, drops the parked messages and resets all three queues.
     * The add-classes predicate is set to false before its queue is reset.
     */
    override fun reset() {
        currentScope.cancel()
        currentScope = CoroutineScope(getServiceThread())
        unprocessedMessages.clear()

        acProcessor.processorAdditionalPredicate = false
        acProcessor.reset()
        hpProcessor.reset()
        lpProcessor.reset()
    }

    /*******************
     *  DATA SECTION
     */

    private val hpProcessor = AsyncQueueProcessorWithInterfaceCallback<String, QUIKMessageIn>(250L,
        getServiceThread() ,object: IProcessor<String, QUIKMessageIn> {
            // Every path returns null, so the queue never gets a result item and the work is done
            // entirely by the save side effect.
            override fun tryAction(item: String): QUIKMessageIn? {
                if(needLog && !item.startsWith("{\"msgid\":20008"))
                    println("MILILOG HP json raw $item")

                // If simpleDecode returns null, the let block is skipped and control falls through
                // to the "no parser" log.
                getJsonParser().simpleDecode(item)?.let { message->
                    firebaseLogService?.addMessageToLog(EventId("DATEREADER_HPP"), message.msgID.toString(), item)

                    if(needLog && message !is Pong)
                        println("MILILOG HP json parsed $message")

                    //Процессоры добавили
                    val savedItem =
                        storageService.saveItem(message) ?:
                        databaseService.saveItem(message) ?:
                        unprocessedMessages.add(message)
                    // The fallback chain is storageService, then databaseService, then parking the
                    // message in unprocessedMessages. add returns Boolean, so savedItem is
                    // non-null in every case and this line returns.
                    if (savedItem != null) return null
                }
                // This is reached only when simpleDecode returned null, because every decoded
                // message returns above.
                if(needLog)
                    println("MILILOG HP json no parser $item")
                return null
            }

            // Failures here are only printed, and the raw string is not kept for a retry.
            override fun catchAction(s: String?, e: Exception) {
                e.printStackTrace()
            }
        })

    private val lpProcessor = AsyncQueueProcessorWithInterfaceCallback<String, QUIKMessageIn>(250L,
        getAddServiceThread() ,object: IProcessor<String, QUIKMessageIn> {
            // Same decode, save and fallback steps as hpProcessor, but with its own log tags and
            // running on the AddCalculate context.
            override fun tryAction(item: String): QUIKMessageIn? {
                if(needLog && !item.startsWith("{\"msgid\":20008"))
                    println("MILILOG LP json raw $item")

                getJsonParser().simpleDecode(item)?.let { message->
                    firebaseLogService?.addMessageToLog(EventId("DATEREADER_LPP"), message.msgID.toString(), item)

                    if(needLog && message !is Pong)
                        println("MILILOG LP json parsed $message")

                    //Процессоры добавили
                    val savedItem =
                        storageService.saveItem(message) ?:
                        databaseService.saveItem(message) ?:
                        unprocessedMessages.add(message)
                    if (savedItem != null) return null
                }
                if(needLog)
                    println("MILILOG LP json no parser $item")
                return null
            }

            override fun catchAction(s: String?, e: Exception) {
                e.printStackTrace()
            }
        })

    /**
     * Same decode and save steps as hpProcessor on the Calculate context, but built with an extra
     * false argument. startProcessAddClasses, reset and killService switch its
     * processorAdditionalPredicate.
     */
    private val acProcessor = AsyncQueueProcessorWithInterfaceCallback<String, QUIKMessageIn>(250L,
        getServiceThread() ,object: IProcessor<String, QUIKMessageIn> {
            override fun tryAction(item: String): QUIKMessageIn? {
                if(needLog && !item.startsWith("{\"msgid\":20008"))
                    println("MILILOG ACP json raw $item")

                getJsonParser().simpleDecode(item)?.let { message->
                    firebaseLogService?.addMessageToLog(EventId("DATEREADER_ACP"), message.msgID.toString(), item)

                    if(needLog && message !is Pong)
                        println("MILILOG ACP json parsed $message")

                    //Процессоры добавили
                    val savedItem =
                        storageService.saveItem(message) ?:
                        databaseService.saveItem(message) ?:
                        unprocessedMessages.add(message)
                    if (savedItem != null) return null
                }
                if(needLog)
                    println("MILILOG ACP json no parser $item")
                return null
            }

            override fun catchAction(s: String?, e: Exception) {
                e.printStackTrace()
            }
        }, false)

    /**
     * The msgID from getMsgID is looked up in priorityMap, and an unmapped id defaults to 0, which
     * is HIGH_PRIORITY. Any other value drops the string. For example, with priorityMap {101 to
     * 1}, a msgid 101 string goes to lpProcessor, an unmapped id goes to hpProcessor, and an id
     * mapped to 5 returns without being queued.
     */
    override fun addDataToProcess(data: String) {
        try {
            val priority = priorityMap[getJsonParser().getMsgID(data).msgID] ?: 0
            val processor = when (priority) {
                HIGH_PRIORITY -> hpProcessor
                LOW_PRIORITY -> lpProcessor
                ADD_CLASSES_PRIORITY -> acProcessor
                else -> return
            }
            processor.addDataToProcess(data)
        }
        catch (e: Exception) {
            // If getMsgID throws, the error is printed and the string is dropped without being
            // queued.
            e.printStackTrace()
        }
    }

    /**
     * Stops all three queues but does not reset them or change the add-classes predicate.
     * killService calls this during teardown.
     */
    override fun close() {
        acProcessor.stop()
        hpProcessor.stop()
        lpProcessor.stop()
    }

    /**
     * The parser is used both for routing, through getMsgID, and for decoding, through
     * simpleDecode.
     */
    abstract fun getJsonParser(): JsonParser

    /*******************
     *  IDataReaderService
     */

    override fun killService() {
        // The teardown order is: clear the predicate, cancel the scope, stop and then reset the
        // queues, and finally stop and release the message processor. Unlike reset, the scope is
        // not recreated and the parked messages are kept.
        acProcessor.processorAdditionalPredicate = false
        currentScope.cancel()
        close()
        acProcessor.reset()
        hpProcessor.reset()
        lpProcessor.reset()
        messageProcessor?.stop()
        messageProcessor = null
    }

    override fun setProcessor(processor: IBaseMessageProcessor) {
        messageProcessor = processor
    }

    override fun start() {
        messageProcessor?.start()
    }

    /**
     * Sets acProcessor's additional predicate to true. It stays false from construction until this
     * is called, and again after each reset or killService.
     */
    override fun startProcessAddClasses() {
        acProcessor.processorAdditionalPredicate = true
    }

    /*******************
     *  IDataReaderSubscriber
     */

    override fun onDBInit() {
        // Повторная попытка сохранить сообщения; несохранённые остаются в списке
        val messages = synchronized(unprocessedMessages) {
            // The copy and clear happen under the list's own lock, so a processor cannot add a
            // message between the snapshot and the clear.
            unprocessedMessages.toList().also { unprocessedMessages.clear() }
        }
        // The retry runs outside the lock, so the processors may park new messages in between. Any
        // message that fails again goes back to the end of the list.
        messages.forEach{
            storageService.saveItem(it) ?:
            databaseService.saveItem(it) ?:
            unprocessedMessages.add(it)
        }
    }
}
