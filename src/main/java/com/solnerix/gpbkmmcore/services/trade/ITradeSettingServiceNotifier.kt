/*
 * Extends the notifier contract with one argument-free public-offering event callback.
 */
package com.solnerix.gpbkmmcore.services.trade

import com.solnerix.basekmmcore.INotifier

interface ITradeSettingServiceNotifier : INotifier {
    fun fireTradeSettingServicePublicOfferingEvent()
}
