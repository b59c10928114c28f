package com.solnerix.basekmmcore.storageservice

import kotlinx.coroutines.sync.withLock

/** Runs [block] on the storage while holding its mutex. */
suspend inline operator fun <T : IStorage<*>, R> T.invoke(block: (T) -> R): R =
    storageMutex.withLock { block(this) }

/** Runs [block] on the storage while holding its mutex locked by [owner]. */
suspend inline fun <T : IStorage<*>, R> T.mutex(owner: Any?, block: (T) -> R): R =
    storageMutex.withLock(owner) { block(this) }

/** Runs [block] on the storage while holding its mutex. */
suspend inline operator fun <T : Storage<*>, R> T.invoke(block: (T) -> R): R =
    storageMutex.withLock { block(this) }

/** Runs [block] on the storage while holding its mutex locked by [owner]. */
suspend inline fun <T : Storage<*>, R> T.mutex(owner: Any?, block: (T) -> R): R =
    storageMutex.withLock(owner) { block(this) }

/**
 * Returns the storage for [msgID] as a plain [IStorage]. Unlike [getStorage], this makes no cast
 * to a concrete storage type, and [T] comes from the call site without any check here.
 */
fun <T> IServiceWithStorageService.getSimpleStorage(msgID: Int): IStorage<T> =
    storageService.getStorage(msgID)

/** Returns the storage for [msgID] cast to the requested storage type. */
inline fun <T, reified STORAGE : IStorage<T>> IServiceWithStorageService.getStorage(msgID: Int): STORAGE =
    storageService.getStorage<T>(msgID) as STORAGE
