/*
 * Adds a way to report a socket error to a notifier.
 */
package com.dorbero.invest.di.services.transport

import com.solnerix.basekmmcore.INotifier

interface IWebSocketNotifier: INotifier{
    fun fireWebSocketError(error: Throwable)
}
