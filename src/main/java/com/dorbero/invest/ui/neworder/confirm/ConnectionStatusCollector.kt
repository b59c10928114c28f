/*
 * When a connection status event reports a reconnect, the confirm screen is popped off the back
 * stack and then navigated up once more; other states change nothing.
 */
package com.dorbero.invest.ui.neworder.confirm

import androidx.navigation.fragment.findNavController
import com.solnerix.basekmmcore.subscriptionservice.AppEvents

class ConnectionStatusCollector(private val fragment: NewOrderConfirmFragment) {
    suspend operator fun invoke(event: AppEvents.ConnectionStatusEvent) {
        if (event.state == AppEvents.ConnectionState.Reconnect) {
            fragment.findNavController().popBackStack()
            fragment.findNavController().navigateUp()
        }
    }
}
