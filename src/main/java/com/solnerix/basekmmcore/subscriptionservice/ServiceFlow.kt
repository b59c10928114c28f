/*
 * Type-keyed event bus for arbitrary objects passed between services and screens, with one
 * behaviour flow and one publish flow per class simple name. fire emits to both flows of a key and
 * creates them if they are missing. The subscribe methods also create flows, so subscribing before
 * the first fire works. clearBehaviour drops just one key's behaviour flow, while reset empties
 * both maps.
 */
package com.solnerix.basekmmcore.subscriptionservice

import com.solnerix.basekmmcore.IService
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.reflect.KClass

class ServiceFlow : IService {
    // Services fire from their own threads while screens subscribe on the main thread: one map both can change.
    private val dataBehaviourFlow: ConcurrentHashMap<String, MutableSharedFlow<Any>> = ConcurrentHashMap()
    private val dataPublishFlow: ConcurrentHashMap<String, MutableSharedFlow<Any>> = ConcurrentHashMap()

    inline fun <reified T> clearBehaviour() {
        clearBehaviour<T>(T::class)
    }

    /**
     * The key comes from T, but item is not checked against T, so a mismatched item reaches T's
     * subscribers.
     */
    inline fun <reified T> fire(item: Any) {
        fire(T::class.simpleName ?: "undefined", item)
    }

    inline fun <reified T : Any> onBehaviour(): EventFlow<T>? {
        return onBehaviour(T::class)
    }

    inline fun <reified T : Any> onPublish(): EventFlow<T>? {
        return onPublish(T::class)
    }

    fun <T> clearBehaviour(dataType: KClass<*>) {
        // The next fire or onBehaviour for this name builds a fresh flow; anyone still collecting
        // the removed one gets nothing more.
        dataBehaviourFlow.remove(dataType.simpleName ?: "undefined")
    }

    fun fire(className: String, item: Any) {
        val behaviorFlow = dataBehaviourFlow.getOrPut(key = className) {
            behaviourFlow()
        }
        behaviorFlow.tryEmit(item)

        val publishFlow = dataPublishFlow.getOrPut(key = className) { publishFlow() }
        // As in the behaviour emit above, tryEmit does not suspend and its false result is
        // dropped.
        publishFlow.tryEmit(item)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> onBehaviour(dataType: KClass<T>): EventFlow<T>? {
        val flow = dataBehaviourFlow.getOrPut(key = dataType.simpleName ?: "undefined") {
            behaviourFlow()
        }
        // The cast does not check the element type, so a wrong T only fails later when collected
        // items are used.
        return flow as? EventFlow<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> onPublish(dataType: KClass<T>): EventFlow<T>? {
        val flow = dataPublishFlow.getOrPut(key = dataType.simpleName ?: "undefined") {
            publishFlow()
        }
        return flow as? EventFlow<T>
    }

    override fun reset() {
        dataBehaviourFlow.clear()
        dataPublishFlow.clear()
    }
}
