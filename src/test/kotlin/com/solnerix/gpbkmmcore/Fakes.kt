package com.solnerix.gpbkmmcore

import java.lang.reflect.Proxy

/**
 * A stand-in for a service interface (and any further interfaces it must also implement): the
 * named methods answer with the given functions, every other method returns an empty value of its
 * return type.
 */
inline fun <reified T : Any> fake(vararg answers: Pair<String, (Array<out Any?>) -> Any?>, also: Array<Class<*>> = emptyArray()): T {
    val byName = answers.toMap()
    return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java, *also)) { proxy, method, args ->
        val arguments = args ?: emptyArray()
        byName[method.name]?.let { return@newProxyInstance it(arguments) }
        when (method.name) {
            "toString" -> return@newProxyInstance T::class.java.simpleName
            "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
            "equals" -> return@newProxyInstance proxy === arguments[0]
        }
        when (method.returnType) {
            java.lang.Boolean.TYPE -> false
            java.lang.Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            java.lang.Double.TYPE -> 0.0
            String::class.java -> ""
            List::class.java, Collection::class.java -> ArrayList<Any?>()
            Map::class.java -> HashMap<Any?, Any?>()
            Set::class.java -> HashSet<Any?>()
            else -> null
        }
    } as T
}
