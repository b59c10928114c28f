package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled down to its last row, unless a load or a
 * refresh is running. onPageChanged gets the number of pages asked for so far.
 */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    private var page = 0

    open fun hasNextPage(): Boolean = true

    open fun isRefreshing(): Boolean = false

    abstract fun isLoading(): Boolean

    abstract fun loadNextPage()

    open fun onPageChanged(page: Int) = Unit

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || isLoading() || isRefreshing()) return
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            loadNextPage()
            onPageChanged(++page)
        }
    }
}
