/*
 * Message subscriber contract through which server Pong messages reach the info banner service.
 */
package com.dorbero.invest.di.services.infoBanner

import com.solnerix.basekmmcore.quikmessages.Pong
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber

interface IInfoBannerServiceSubscriber : IBaseMessageSubscriber {
    fun onPong(newState: Pong)
}
