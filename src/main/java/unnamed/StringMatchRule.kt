package unnamed

/**
 * Passes when the value equals expected. Built around another match rule, it passes when that rule fails
 * and keeps its message.
 */
class StringMatchRule private constructor(
    private val expected: String?,
    private val inverted: StringMatchRule?,
    message: String
) : StringRule(message) {

    constructor(expected: String, message: String) : this(expected, null, message)

    constructor(rule: StringMatchRule) : this(null, rule, rule.message)

    override fun isValid(value: String): Boolean =
        inverted?.let { !it.isValid(value) } ?: (value == expected)
}
