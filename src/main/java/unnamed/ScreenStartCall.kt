package unnamed

/**
 * A step R8 merged into one class keyed by id (screen analytics and the like); none of its bodies is left
 * in the tree, so the call does nothing.
 */
class ScreenStartCall(private val id: Int) {
    fun execute() = Unit
}
