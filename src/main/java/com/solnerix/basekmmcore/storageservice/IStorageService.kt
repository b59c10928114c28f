/*
 * Registry that holds storages by integer id and saves single items.
 */
package com.solnerix.basekmmcore.storageservice

import com.solnerix.basekmmcore.IService

interface IStorageService: IService {
    fun <T> registerStorage(storage: IStorage<T>)
    fun <T> getStorage(storageID: Int): IStorage<T>?
    fun <T> saveItem(item: T): Unit?
}
