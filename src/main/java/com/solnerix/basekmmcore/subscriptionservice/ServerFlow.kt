/*
 * Routes server messages wrapped in MessageItem to subscribers by type, keeping two lazily created
 * shared flows per key: a behaviour flow and a publish flow. fire fetches or creates both flows
 * for the given name and emits the item to each. onBehaviour and onPublish fetch or create the
 * matching flow from the class simple name, so a screen may subscribe before anything is fired.
 * reset empties both maps, so flows handed out earlier get nothing from later fires, which create
 * new flows.
 */
package com.solnerix.basekmmcore.subscriptionservice

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.quikmessages.QUIKMessage
import com.solnerix.basekmmcore.storageservice.MessageItem
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.reflect.KClass

class ServerFlow : IService {
    /**
     * Keyed by class simple name, so classes with the same simple name in different packages share
     * one flow.
     */
    // Services fire from their own threads while screens subscribe on the main thread: one map both can change.
    private val dataBehaviourFlow: ConcurrentHashMap<String, MutableSharedFlow<Any>> = ConcurrentHashMap()
    private val dataPublishFlow: ConcurrentHashMap<String, MutableSharedFlow<Any>> = ConcurrentHashMap()

    /**
     * Reified overload that turns T into its KClass, so callers write onBehaviour<SomeMessage>()
     * without passing a class.
     */
    inline fun <reified T : QUIKMessage> onBehaviour(): EventFlow<MessageItem<T>>? {
        return onBehaviour(T::class)
    }

    inline fun <reified T : QUIKMessage> onPublish(): EventFlow<MessageItem<T>>? {
        return onPublish(T::class)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> onBehaviour(dataType: KClass<T>): EventFlow<MessageItem<T>>? {
        // Classes without a simple name, such as anonymous ones, all fall back to the same
        // "undefined" key.
        val flow = dataBehaviourFlow.getOrPut(key = dataType.simpleName ?: "undefined") {
            behaviourFlow()
        }
        // The type argument is not checked, so the caller gets whatever items were fired under
        // this key.
        return flow as? EventFlow<MessageItem<T>>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> onPublish(dataType: KClass<T>): EventFlow<MessageItem<T>>? {
        val flow = dataPublishFlow.getOrPut(key = dataType.simpleName ?: "undefined") {
            publishFlow()
        }
        return flow as? EventFlow<MessageItem<T>>
    }

    /**
     * className must equal the simple name subscribers use; otherwise items go to a flow nobody
     * reads.
     */
    fun <T> fire(className: String, item: MessageItem<T>) {
        val _flow = dataBehaviourFlow.getOrPut(key = className) {
            behaviourFlow()
        }
        // tryEmit never suspends; its false result, returned when the flow cannot take the item
        // without waiting, is ignored.
        _flow.tryEmit(item)

        val publishFlow = dataPublishFlow.getOrPut(key = className) { publishFlow() }

        publishFlow.tryEmit(item)
    }

    override fun reset() {
        dataBehaviourFlow.clear()
        dataPublishFlow.clear()
    }
}
