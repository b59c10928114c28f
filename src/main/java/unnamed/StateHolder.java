/*
 * Mutable timestamp and checked flag, starting at 0 and false.
 */
package unnamed;

public final class StateHolder {
    public long timestamp;
    public boolean checked;
}
