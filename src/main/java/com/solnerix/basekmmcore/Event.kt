/*
 * Broadcasts each emitted value to registered callbacks, held in an immutable set that on and off
 * replace.
 */
package com.solnerix.basekmmcore

typealias ValueCallback<T> = (T) -> Unit

class Event<T>
{
    private var handlers = setOf<ValueCallback<T>>()

    fun off(handler: ValueCallback<T>)
    {
        handlers = handlers.minus(handler)
    }

    fun on(handler: ValueCallback<T>)
    {
        // Registering the same callback again keeps a single copy.
        handlers = handlers.plus(handler)
    }

    fun emit(event: T)
    {
        for (subscriber in handlers)
            subscriber.invoke(event)
    }

    fun reset()
    {
        handlers = setOf()
    }
}
