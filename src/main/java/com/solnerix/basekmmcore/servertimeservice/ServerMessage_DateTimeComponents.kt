package com.solnerix.basekmmcore.servertimeservice

import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.quikmessages.inmessages.common.ServerMessage

// Strips the date and time separators and reads the remaining digits as one number
val ServerMessage.dateTimeComponents: DateTimeComponents
    get() {
        // This is the same conversion as for Pong; an empty datetime or any other non-digit
        // character makes toLong throw.
        return DateTimeComponents(
            datetime
                .replace("-", "")
                .replace(":", "")
                .replace(" ", "")
                .toLong()
        )
    }
