/*
 * Callback receiving a double, or an int flag with a string or long.
 */
package unnamed;

public interface ValueCallback {
    void onDouble(Double d);
    void onIntString(int flag, String value);
    void onIntLong(int flag, Long value);

}
