/*
 * Inline class wrapping a Boolean, so it differs from MISRepoAvailable by type.
 */
package com.dorbero.invest.di.services.notifier

inline class MSSBPAvailable(val value: Boolean)
