/*
 * Turns each connectivity broadcast into one boolean for the listener held in the shared companion
 * field, reading the current state from the connectivity service rather than from the intent.
 */
package com.dorbero.invest.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import unnamed.ConnectivityListener

/**
 * Tells the registered listener whether a network is connected on each connectivity broadcast.
 */
class ConnectivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network yields false, and a null listener drops the event.
        listener?.onConnectivityChanged(connectivityManager.activeNetworkInfo?.isConnected == true)
    }

    companion object {
        var listener: ConnectivityListener? = null
    }
}
