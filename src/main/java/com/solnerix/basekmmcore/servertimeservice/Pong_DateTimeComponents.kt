package com.solnerix.basekmmcore.servertimeservice

import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.quikmessages.Pong

// Strips the date and time separators and reads the remaining digits as one number
val Pong.dateTimeComponents: DateTimeComponents
    get() {
        // Input shaped YYYY-MM-DD hh:mm:ss becomes the number YYYYMMDDhhmmss; empty text or
        // another non-digit makes toLong throw.
        return DateTimeComponents(
            time
                .replace("-", "")
                .replace(":", "")
                .replace(" ", "")
                .toLong()
        )
    }
