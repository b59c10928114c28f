/*
 * Keeps values in memory in a two-level map, first by tag and then by value name, until reset
 * empties it.
 */
package com.dorbero.invest.di.services

internal class LifeTimeStorage : ILifeTimeStorage {

    private val values: MutableMap<String, MutableMap<String, Any>> = mutableMapOf()

    override fun reset() {
        this.values.clear()
    }

    override fun saveValue(tag: String, valueName: String, value: Any) {
        // The inner map is created on the first save for a tag. Saving under an existing name
        // overwrites the old value.
        values.getOrPut(tag, { mutableMapOf<String, Any>()} )[valueName] = value
    }

    override fun loadValue(tag: String, valueName: String): Any? {
        return values[tag]?.get(valueName)
    }

}
