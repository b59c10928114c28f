package unnamed

/**
 * A news list shown page by page: the first page × pageSize items are visible.
 */
class PagedNews {
    val items = ArrayList<Any>()
    var page = 1
    var pageSize = 10

    fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
    }

    fun visibleItems(): List<Any> = items.take(page * pageSize)
}
