/*
 * Holds a string parent key with a mutable integer state; the companion defines four state values.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

data class SwitchState(val parentKey:String, var curState:Int){
    companion object{
        const val HIDE_ALL = 0
        const val SHOW_FIVE = 1
        const val SHOW_ALL = 2
        const val NO_SWITCH = -1
    }
}
