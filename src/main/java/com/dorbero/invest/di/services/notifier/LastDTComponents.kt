/*
 * Inline class that gives a DateTimeComponents value its own distinct type.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents

inline class LastDTComponents(val value: DateTimeComponents)
