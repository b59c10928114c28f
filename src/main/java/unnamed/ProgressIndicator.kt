package unnamed

/**
 * Steps R8 merged into one class keyed by id (screen analytics and the like); none of their bodies is left
 * in the tree, so the calls do nothing.
 */
class ProgressIndicator(private val id: Int) {
    fun markAvailable() = Unit

    fun markUnavailable() = Unit

    fun show() = Unit
}
