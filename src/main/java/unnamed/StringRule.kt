package unnamed

/**
 * A check on a text field's value with the message shown when it fails.
 */
abstract class StringRule(val message: String) {
    abstract fun isValid(value: String): Boolean
}
