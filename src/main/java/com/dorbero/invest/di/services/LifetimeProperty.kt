/*
 * Exposes one stored value as a typed property that reads and writes through the Koin-registered
 * ILifeTimeStorage. It uses the tag's string form and a value name as keys, and fires onUpdate on
 * each non-null assignment. Koin must already provide ILifeTimeStorage before construction.
 */
package com.dorbero.invest.di.services

import com.solnerix.basekmmcore.Event
import org.koin.core.context.GlobalContext

class LifetimeProperty<T: Any>(
    private val tag: Any,
    private val valueName: String,
    private val initValue: T? = null) {

    var value: T?
        get() = loadValue()
        set(value) {
            saveValue(value)
        }


    /**
     * The initial value is stored only when nothing is stored yet. It is saved without emitting,
     * because onUpdate is declared below and is not yet set while init runs.
     */
    init {
        if (value == null && initValue != null) {
            saveValue(initValue, doEvent = false)
        }
    }

    val onUpdate = Event<T>()

    @Suppress("UNCHECKED_CAST")
    private fun loadValue(): T? {
        val storage = GlobalContext.get().get<ILifeTimeStorage>()
        return storage.loadValue(tag.toString(), valueName) as? T
    }

    /**
     * Assigning null is ignored: the stored value stays and no event fires.
     */
    private fun saveValue(value: T?) {
        if (value != null) {
            saveValue(value, doEvent = true)
        }
    }

    private fun saveValue(value: T, doEvent: Boolean) {
        val storage = GlobalContext.get().get<ILifeTimeStorage>()
        storage.saveValue(tag.toString(), valueName, value)
        if (doEvent) {
            onUpdate.emit(value)
        }
    }

}
