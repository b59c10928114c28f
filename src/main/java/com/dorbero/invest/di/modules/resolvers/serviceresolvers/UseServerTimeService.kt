/*
 * Registers the server time service as a Koin singleton that is built on first request. It is
 * seeded with the local date as a yyyyMMdd number, and a processor made from its subscriber and
 * scope is set before start.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.basekmmcore.servertimeservice.IServerTimeNotifier
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.servertimeservice.ServerTimeService
import com.dorbero.invest.di.processors.ServerTimeProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier
import java.util.Calendar
import org.koin.core.module.Module

fun Module.useServerTimeService() {
    single<IServerTimeService> {
        val now = Calendar.getInstance().time

        // Current date as a yyyyMMdd number
        val year = (now.year + 1900).toString()
        val month = (now.month + 1).toString()
        // A one-digit month or day gets a leading zero, so month 3 and day 5 become 03 and 05.
        val yearMonth = year + (if (month.length == 1) "0$month" else month)
        val day = now.date.toString()
        val date = Integer.valueOf(yearMonth + (if (day.length == 1) "0$day" else day)).toLong()

        ServerTimeService(
            get(),
            date,
            get<MainNotifier>() as IServerTimeNotifier
        ).apply {
            setProcessor(
                ServerTimeProcessor(
                    this.subscriber,
                    this.scope,
                    get()
                )
            )
            this.start()
        }
    }
}
