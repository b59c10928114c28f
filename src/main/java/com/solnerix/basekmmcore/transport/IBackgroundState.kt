/*
 * Declares one setter that receives a boolean background-state flag.
 */
package com.solnerix.basekmmcore.transport

interface IBackgroundState {
    fun setBackgroundState(state: Boolean)
}
