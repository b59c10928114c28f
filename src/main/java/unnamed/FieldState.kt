package unnamed

/**
 * One input field of the buy-back order: its value, whether it can be edited, and whether it is
 * shown as an error.
 */
data class FieldState<T>(
    val value: T,
    val isEnabled: Boolean,
    val isError: Boolean
)
