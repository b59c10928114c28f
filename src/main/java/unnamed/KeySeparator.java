/*
 * Immutable value holding a fixed underscore separator. Equality and hash code follow the
 * separator string, so any two instances are equal, and toString returns the bare separator so an
 * instance can be concatenated directly.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class KeySeparator {

    public final String separator;

    public KeySeparator() {
        this.separator = "_";
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof KeySeparator)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.separator, ((KeySeparator)other).separator)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.separator.hashCode();
    }

    @Override
    public final String toString() {
        return this.separator;
    }
}
