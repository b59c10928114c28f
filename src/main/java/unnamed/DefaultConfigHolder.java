/*
 * Holds one a60 value, taken from the static a60.l at construction.
 */
package unnamed;

public final class DefaultConfigHolder {
    public final a60 config = a60.l;
}
