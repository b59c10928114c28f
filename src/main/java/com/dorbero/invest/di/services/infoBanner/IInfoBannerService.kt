/*
 * Service contract with one suspend call for closing the current info banner.
 */
package com.dorbero.invest.di.services.infoBanner

import com.solnerix.basekmmcore.IService

interface IInfoBannerService : IService {
    suspend fun onCloseBanner()
}
