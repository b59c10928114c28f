/*
 * Abstract base for storages backed by a SQLDelight Transacter query type, adding create, update,
 * delete and read on STORAGE_TYPE elements to the Storage contract. Subclasses must implement the
 * single-argument create, update, delete and read. The context overloads, getAll and deleteAll do
 * nothing by default.
 */
package com.solnerix.basekmmcore.databaseservice

import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.squareup.sqldelight.Transacter
import com.solnerix.basekmmcore.storageservice.Storage
import kotlin.coroutines.CoroutineContext

/**
 * Базовое хранилище поверх БД, реализующее контракт Storage.
 **/
abstract class BaseDBStorage<QUERY : Transacter, STORAGE_TYPE : Any> (
    storageID: Int,
    serviceThread: CoroutineContext,
    notifier: IStorageNotifier
): Storage<STORAGE_TYPE>(storageID, serviceThread, notifier) {

    abstract fun create(element: STORAGE_TYPE)
    open fun create(element: STORAGE_TYPE, context: CoroutineContext) {
    }

    abstract fun update(element: STORAGE_TYPE)
    open fun update(element: STORAGE_TYPE, context: CoroutineContext) {
    }

    abstract fun delete(element: STORAGE_TYPE)
    open fun delete(element: STORAGE_TYPE, context: CoroutineContext) {
    }

    /**
     * The arguments are untyped varargs, and each subclass defines what they mean and in what
     * order they come.
     */
    abstract fun read(vararg args: Any): STORAGE_TYPE?

    open fun getAll(): List<STORAGE_TYPE> {
        return emptyList()
    }
    open fun deleteAll() {
    }


}
