/*
 * Argument type for Bundle values whose class implements Parcelable or Serializable; the
 * constructor rejects any other class with IllegalArgumentException. Values are read back with
 * Bundle.get, and no default can be parsed from a string. Equality and the hash depend only on the
 * wrapped class.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public final class ParcelableArgType extends ArgType {
    public final Class type;

    public ParcelableArgType(Class cls) {
        super(true);
        this.type = cls;
        if (Parcelable.class.isAssignableFrom(cls) || Serializable.class.isAssignableFrom(cls)) {
            return;
        }
        throw new IllegalArgumentException((cls + " does not implement Parcelable or Serializable.").toString());
    }

    @Override // unnamed.ArgType
    public Object _get(Bundle bundle, String str) {
        return bundle.get(str);
    }

    @Override // unnamed.ArgType
    public String getTypeName() {
        return this.type.getName();
    }

    @Override // unnamed.ArgType
    public Object parseDefault(String str) {
        oj2.v(str, "value");
        throw new UnsupportedOperationException("Parcelables don't support default values.");
    }

    @Override // unnamed.ArgType
    public void _put(Bundle bundle, String str, Object obj) {
        oj2.v(str, "key");
        Class cls = this.type;
        if (obj != null) {
            // The cast throws ClassCastException when a non-null value is not of the wrapped
            // class, before anything is stored.
            cls.cast(obj);
        }
        // Null is stored as a null Parcelable, and a value that implements both interfaces is
        // stored as a Parcelable.
        if (obj == null || (obj instanceof Parcelable)) {
            bundle.putParcelable(str, (Parcelable) obj);
        } else if (obj instanceof Serializable) {
            bundle.putSerializable(str, (Serializable) obj);
        }
    }

    public boolean equals(Object obj) {
        return this == obj || (obj != null && oj2.i(ParcelableArgType.class, obj.getClass()) && oj2.i(this.type, ((ParcelableArgType) obj).type));
    }

    public int hashCode() {
        return this.type.hashCode();
    }
}
