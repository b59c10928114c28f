package unnamed

object KeyboardCallbacks {
    /**
     * For keypads without a decimal key: the integer part is not limited.
     */
    @JvmField
    val DEFAULT: () -> Int = { Int.MAX_VALUE }
}
