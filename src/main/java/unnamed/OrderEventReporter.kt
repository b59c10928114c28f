package unnamed

/**
 * Steps R8 merged into one class keyed by id (order analytics); none of their bodies is left in the
 * tree, so the call does nothing.
 */
class OrderEventReporter(private val id: Int) {
    fun report(orderNumber: Long, ccode: String, limitKind: Int) = Unit
}
