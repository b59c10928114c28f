/*
 * Base for wrapped values whose equality, hash and text all follow getValue(), while subclasses
 * supply the k41 type for a module.
 */
package unnamed;

public abstract class ValueWrapper {

    public final Object value;

    public ValueWrapper(Object obj) {
        this.value = obj;
    }

    public abstract k41 createType(wg1 module);

    public Object getValue() {
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        ValueWrapper other = obj instanceof ValueWrapper ? (ValueWrapper) obj : null;
        if (oj2.i(getValue(), other != null ? other.getValue() : null)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Reads getValue() rather than the field, so a subclass that overrides getValue stays
        // consistent with equals; a null value hashes to 0.
        Object value = getValue();
        if (value != null) {
            return value.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        // A null value prints as "null".
        return String.valueOf(getValue());
    }
}
