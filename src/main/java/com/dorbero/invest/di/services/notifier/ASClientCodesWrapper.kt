package com.dorbero.invest.di.services.notifier

import com.solnerix.gpbkmmcore.services.account.ClientCode

/**
 * Inline value class that gives a list of ClientCode its own distinct type.
 */
@JvmInline
value class ASClientCodesWrapper(val clientCodes: List<ClientCode>)
