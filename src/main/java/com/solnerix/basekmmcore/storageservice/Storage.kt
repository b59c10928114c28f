/*
 * Keeps saved items and, on each accepted addItem, records the previous and new item in a
 * MessageItem, calls onSaved and passes it to the notifier with the item's class name.
 * clearStorage restores the flags, the previous item and the set.
 */
package com.solnerix.basekmmcore.storageservice

import com.solnerix.basekmmcore.subscriptionservice.getClassName
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex

open class Storage<T>(
		override val storageID: Int,
		val serviceThread: CoroutineContext,
		private val notifier: IStorageNotifier,
		private val useDefaultStorage: Boolean = false
) : IStorage<T> {
	private val itemSet = HashSet<T>()
	private var oldState: T? = null
	override val storageMutex = Mutex()
	override var shouldSave = true

	open fun shouldSave(item: T): Boolean {
		return shouldSave
	}

	open var isReplaced = true

	open fun onSaved(oldState: T?, newState: T?) {}

	override val items: List<T>
		get() = itemSet.toList()

	override fun addItems(items: List<T>) {
		items.forEach { addItem(it) }
	}

	override fun addItem(item: T, json: String?) {
		if (!shouldSave(item)) {
			return
		}
		// re-insert the item so the set keeps the latest instance
		useDefaultStorage
				.takeIf { if (it) (!itemSet.add(item) && isReplaced) else false }
				?.let {
					// Reached only in default-storage mode when add found an equal item and
					// isReplaced is true; removing and then adding swaps in the new instance.
					itemSet.remove(item)
					itemSet.add(item)
				}

		MessageItem(oldState, item).apply {
			json?.let { this.json = it }
		}.let {
			// Set before onSaved runs, so the next save reports this item as oldState.
			oldState = item
			onSaved(it.oldState, it.newState)
			notifier.fireServerData(getClassName(item), it)
		}
	}

	override fun getItemsFlow(): Flow<List<T>> {
		return flow {
			val snapshot = withContext(serviceThread) {
				itemSet.toList()
			}
			emit(snapshot)
		}
	}

	/**
	 * Blocks the calling thread until the copy is taken on serviceThread.
	 */
	override fun getItemsSafety() = runBlocking(serviceThread) {
		itemSet.toList()
	}

	override fun clearStorage() {
		shouldSave = true
		isReplaced = true
		oldState = null
		itemSet.clear()
	}
}
