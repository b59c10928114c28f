package unnamed

import com.dorbero.invest.R

/**
 * The label of an order state, the same states the order rows colour: -1 refused, 0, 3 and 5 on
 * execution, 1 performed, 2 partially executed, 4 partially executed and cancelled. The flags are
 * the callers' and leave the label as it is.
 */
fun Int.toStateText(isStopOrder: Boolean, isNegDealOrder: Boolean): String = AndroidUtils.getString(
    when (this) {
        -1 -> R.string.status_refused
        1 -> R.string.status_performed
        2 -> R.string.status_partially_executed
        4 -> R.string.status_partially_executed_and_canceled
        else -> R.string.status_on_execution
    }
)
