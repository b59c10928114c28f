/*
 * Inline class that gives a Boolean value its own distinct type.
 */
package com.dorbero.invest.di.services.notifier

inline class MISRepoAvailable(val value: Boolean)
