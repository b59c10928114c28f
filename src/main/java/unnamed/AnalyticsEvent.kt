package unnamed

import androidx.fragment.app.Fragment

/**
 * An analytics event of a screen, known only by its id. The code names no event for these ids, so
 * nothing is reported.
 */
class AnalyticsEvent(private val id: Int) {

    fun send() = Unit

    /**
     * The money sheet was closed without an action.
     */
    class PortfolioMoneyActionCancel(
        private val ucode: String,
        private val fragment: Fragment
    ) : (String) -> Unit {
        override fun invoke(name: String) = Unit
    }
}
