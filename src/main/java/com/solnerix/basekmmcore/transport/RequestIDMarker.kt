/*
 * Marks messages that CoreTransport.sendMessage stamps with a request ID.
 */
package com.solnerix.basekmmcore.transport

interface RequestIDMarker {
    var requestID: Long?
}
