/*
 * Contract for a typed item store with a mutex for guarding access, a save flag, a numeric id, and
 * list or flow views of its items.
 */
package com.solnerix.basekmmcore.storageservice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex

interface IStorage<T> {
    val storageMutex: Mutex

    var shouldSave: Boolean
    fun clearStorage()
    val items: List<T>
    fun getItemsSafety(): List<T>
    fun getItemsFlow(): Flow<List<T>>
    val storageID: Int
    fun addItem(item: T, json: String? = null)
    fun addItems(items: List<T>)
}
