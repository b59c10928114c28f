/*
 * Exposes an integer status and callbacks for socket lifecycle events.
 */
package com.dorbero.invest.di.services.transport

interface IWebSocketConnectionState {
    val status: Int
    fun onClosed(code: Int)
    fun onClosing(code: Int, reason: String = "")
    fun onFailure(code: Int)
    fun onOpen()
}
