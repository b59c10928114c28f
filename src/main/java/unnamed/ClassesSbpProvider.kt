/*
 * Declares one read-only property: a set of strings that each implementer supplies.
 */
package unnamed

interface ClassesSbpProvider {
    val classesSbp: Set<String>
}
