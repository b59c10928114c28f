/*
 * Read-only view of the latest known server date-time components and file time.
 */
package com.solnerix.basekmmcore.servertimeservice

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents

interface IServerTimeService: IService {
    val lastDateTimeComponents: DateTimeComponents
    val lastFileTime: Long
}
