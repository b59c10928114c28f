/*
 * Bridges app events to a data-reader subscriber. Once start is called, each DBStorageInitEvent
 * with wasInit set calls subscriber.onDBInit in the given scope.
 */
package com.dorbero.invest.di.processors

import com.solnerix.basekmmcore.datareaderservice.IDataReaderSubscriber
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.collect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach

class DataReaderProcessor(
	s: IDataReaderSubscriber,
	private val scope: CoroutineScope,
	private val appEventFlow: AppEventFlow
) : IBaseMessageProcessor {
	override val subscriber: IDataReaderSubscriber = s

	override fun start() {
		// If onBehaviour returns null, no collection starts and the subscriber is never notified.
		appEventFlow.onBehaviour(AppEvents.DBStorageInitEvent::class)?.let { dbInitFlow ->
			dbInitFlow.filter {
				// Events whose wasInit is false are dropped.
				it.wasInit
			}.onEach {
				subscriber.onDBInit()
			}.collect(scope)
		}
	}
}
