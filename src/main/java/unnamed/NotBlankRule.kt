/*
 * A StringRule that passes only values with at least one non-whitespace character, so "" and "   "
 * both fail.
 */
package unnamed

class NotBlankRule(message: String) : StringRule(message) {
    override fun isValid(value: String): Boolean = value.isNotBlank()
}
