/*
 * Wraps an EnumMap, given at construction, in a final public field.
 */
package unnamed;

import java.util.EnumMap;

public final class EnumMapWrapper {
    public final EnumMap map;

    public EnumMapWrapper(EnumMap enumMap) {
        this.map = enumMap;
    }
}
