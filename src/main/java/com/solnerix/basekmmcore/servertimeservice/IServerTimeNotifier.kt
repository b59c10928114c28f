/*
 * Callback through which listeners receive each newly accepted server date and time.
 */
package com.solnerix.basekmmcore.servertimeservice

import com.solnerix.basekmmcore.INotifier
import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents

interface IServerTimeNotifier: INotifier {
    fun fireLastDateTimeComponents(dateTimeComponents: DateTimeComponents)
}
