package unnamed

import com.dorbero.invest.ui.instrument.InstrumentDetailsFragment

/**
 * Posted runnables by kind. 8: a long press on the instrument chart keeps the page from taking
 * the touch, so the selection can be dragged; 12 (a WebView's page refresh) needs nothing here.
 */
class ViewRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        if (kind == 8) {
            (target as InstrumentDetailsFragment).binding?.chart?.parent?.requestDisallowInterceptTouchEvent(true)
        }
    }
}
