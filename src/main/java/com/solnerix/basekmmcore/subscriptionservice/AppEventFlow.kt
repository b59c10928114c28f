/*
 * Keeps one behaviour flow, one publish flow and the last fired event for each event type, keyed
 * by the string getClassName returns for its class. fire stores the event, then emits it into both
 * flows for that key, creating them if needed; onBehaviour and onPublish return or create the same
 * flows. Reified overloads pass T::class to the KClass versions. reset clears every map, so flows
 * handed out earlier stop receiving events.
 */
package com.solnerix.basekmmcore.subscriptionservice

import com.solnerix.basekmmcore.IService
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableSharedFlow

class AppEventFlow : IService {
    private val dataBehaviourFlow = hashMapOf<String, MutableSharedFlow<IAppEvent>>()
    private val dataPublishFlow = hashMapOf<String, MutableSharedFlow<IAppEvent>>()
    private val lastEvents = hashMapOf<String, Any>()

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : IAppEvent> lastEvent(): T? =
        lastEvent(T::class)

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : IAppEvent> onBehaviour(): EventFlow<T>? =
        onBehaviour(T::class)

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : IAppEvent> onPublish(): EventFlow<T>? =
        onPublish(T::class)

    inline fun <reified T : IAppEvent> fire(event: T) =
        fire(getClassName(T::class), event)

    /**
     * Returns null if nothing was fired for this type since the last reset.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : IAppEvent> lastEvent(dataType: KClass<T>): T? =
        lastEvents[getClassName(dataType)] as? T

    @Suppress("UNCHECKED_CAST")
    fun <T : IAppEvent> onBehaviour(dataType: KClass<T>): EventFlow<T>? =
        dataBehaviourFlow.getOrPut(getClassName(dataType)) {
            behaviourFlow()
        } as? EventFlow<T>


    @Suppress("UNCHECKED_CAST")
    fun <T : IAppEvent> onPublish(dataType: KClass<T>): EventFlow<T>? =
        dataPublishFlow.getOrPut(getClassName(dataType)) {
            publishFlow()
        } as? EventFlow<T>


    fun <T : IAppEvent> fire(clazz: KClass<T>, event: T) =
        fire(getClassName(clazz), event)

    /**
     * The name must match getClassName's output for subscribers of that type to receive the event.
     * tryEmit never suspends, and its result is not checked.
     */
    fun <T : IAppEvent> fire(className: String, event: T) {
        lastEvents[className] = event
        dataBehaviourFlow.getOrPut(className) {
            behaviourFlow()
        }.tryEmit(event)
        dataPublishFlow.getOrPut(className) {
            publishFlow()
        }.tryEmit(event)
    }

    override fun reset() {
        dataBehaviourFlow.clear()
        dataPublishFlow.clear()
        lastEvents.clear()
    }
}
