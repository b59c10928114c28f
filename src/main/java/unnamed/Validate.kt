package unnamed

/**
 * Checks target against the rules in order; the first rule that fails hands its message to
 * actionIfInvalid and the result is false.
 */
fun validate(target: String, actionIfInvalid: (String) -> Unit, vararg rules: StringRule): Boolean {
    val failed = rules.firstOrNull { !it.isValid(target) } ?: return true
    actionIfInvalid(failed.message)
    return false
}
