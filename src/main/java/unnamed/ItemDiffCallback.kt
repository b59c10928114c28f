package unnamed

/**
 * Passed as the onLoaded callback of BaseAdapter.updateItems where nothing is to be done once the
 * new items are shown.
 */
class ItemDiffCallback : Runnable {
    override fun run() = Unit
}
