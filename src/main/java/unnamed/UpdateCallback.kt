package unnamed

import com.dorbero.invest.ui.news.NewsFragment

/**
 * Runs when the news list has taken its new items; the list needs nothing more then.
 */
class UpdateCallback(private val fragment: NewsFragment) : Runnable {
    override fun run() = Unit
}
