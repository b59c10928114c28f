package com.solnerix.basekmmcore.storageservice

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.withLock

abstract class StorageService(
        val ccs: ICoroutineContextService,
        val notifier: IStorageNotifier
) : IStorageService, IStorageServiceSubscriber {

    /**
     * Read from ccs on every access, while scope captures the context once at construction.
     */
    val serviceThread: CoroutineContext get() = ccs.getContext(CoroutineContextType.Calculate)
    override val scope: CoroutineScope = CoroutineScope(serviceThread)

    private var messageProcessor: IBaseMessageProcessor? = null
    private val storages = HashMap<Int, IStorage<*>>()

    override fun setProcessor(processor: IBaseMessageProcessor) {
        messageProcessor = processor
    }

    override fun <T> registerStorage(storage: IStorage<T>) {
        val id = storage.storageID
        storage.shouldSave = true
        // A storage with the same ID replaces the earlier one.
        storages[id] = storage
    }

    override fun init() = super<IStorageService>.init()

    override fun start() {
        messageProcessor?.start()
    }

    override fun onDisconnect() {
        reset()
    }

    override fun killService() {
        scope.cancel()
        serviceThread.cancel()
        storages.values.forEach(IStorage<*>::clearStorage)
        // Must follow clearStorage, which sets shouldSave back to true.
        storages.values.forEach { it.shouldSave = false }
        storages.clear()
        messageProcessor?.stop()
        messageProcessor = null
    }

    /**
     * Регистрация простого хранилища для класса сообщения
     */
    fun <T : QUIKMessageIn> KClass<T>.registerSimpleStorage(){
        // Throws NullPointerException when the class has no message ID in msgIDByKClass.
        registerStorage(SimpleStorage<T>(msgIDByKClass[this] ?: throw NullPointerException(),
                serviceThread, notifier))
    }

    /**
     * Регистрация прокси-хранилища для класса сообщения
     */
    fun <T : QUIKMessageIn> KClass<T>.registerProxyStorage(){
        registerStorage(ProxyStorage<T>(msgIDByKClass[this] ?: throw NullPointerException(),
            serviceThread, notifier))
    }

    // Регистрация хранилища
    fun <T : QUIKMessageIn> Storage<T>.register() { registerStorage(this) }

    /**
     * Routed by msgID. Returns null when the item is not a QUIKMessageIn or no storage has that
     * ID.
     */
    override fun <T> saveItem(item: T): Unit? {
        return (item as? QUIKMessageIn)
                ?.let { storages[it.msgID] }
                ?.let{ (it as? IStorage<T>)?.addItem(item) }
    }

    /**
     * Empties every storage but keeps the registrations, unlike killService.
     */
    override fun reset() {
        storages.values.forEach(IStorage<*>::clearStorage)
    }

    override fun <T> getStorage(storageID: Int): IStorage<T>? {
        return storages[storageID]?.let { it as? IStorage<T> }
    }

    override val subscriber: IStorageServiceSubscriber
        get() = this

}

/** Runs [block] on the storage while holding its mutex. */
suspend inline operator fun <T : IStorage<*>, R> T.invoke(block: (T) -> R): R =
    storageMutex.withLock { block(this) }

/** Runs [block] on the storage while holding its mutex locked by [owner]. */
suspend inline fun <T : IStorage<*>, R> T.mutex(owner: Any?, block: (T) -> R): R =
    storageMutex.withLock(owner) { block(this) }

/** Runs [block] on the storage while holding its mutex. */
suspend inline operator fun <T : Storage<*>, R> T.invoke(block: (T) -> R): R =
    storageMutex.withLock { block(this) }

/** Runs [block] on the storage while holding its mutex locked by [owner]. */
suspend inline fun <T : Storage<*>, R> T.mutex(owner: Any?, block: (T) -> R): R =
    storageMutex.withLock(owner) { block(this) }

/**
 * Returns the storage for [msgID] as a plain [IStorage]. Unlike [getStorage], this makes no cast
 * to a concrete storage type, and [T] comes from the call site without any check here.
 */
fun <T> IServiceWithStorageService.getSimpleStorage(msgID: Int): IStorage<T> =
    storageService?.getStorage<T>(msgID) as IStorage<T>

/** Returns the storage for [msgID] cast to the requested storage type. */
inline fun <T, reified STORAGE : IStorage<T>> IServiceWithStorageService.getStorage(msgID: Int): STORAGE =
    storageService?.getStorage<T>(msgID) as STORAGE
