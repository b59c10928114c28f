/*
 * Wraps a list of Recipient in an inline value class, so the list carries a type of its own.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Recipient

@JvmInline
value class ISRecipients(val value: List<Recipient>)
