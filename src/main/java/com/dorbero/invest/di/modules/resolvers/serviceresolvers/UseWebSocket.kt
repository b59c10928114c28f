package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.transport.IBaseTransport
import com.dorbero.invest.di.services.notifier.MainNotifier
import com.dorbero.invest.di.services.transport.IWebSocketNotifier
import com.dorbero.invest.di.services.transport.WebSocketService
import org.koin.core.module.Module

/**
 * Registers [WebSocketService] as the eagerly created [IBaseTransport] singleton.
 */
internal fun Module.useWebSocket() {
	// Built as soon as Koin starts, not on first lookup.
	single<IBaseTransport>(createdAtStart = true) {
		// Accesses the companion object before the service is constructed.
		WebSocketService.WebSocketStatus
		// The MainNotifier registration must implement IWebSocketNotifier, or this cast throws and
		// startup fails.
		WebSocketService(
			ccs = get(),
			dataReader = get(),
			eventFlow = get(),
			notifier = get<MainNotifier>() as IWebSocketNotifier,
		)
	}
}
