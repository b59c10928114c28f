/*
 * Describes a value class that has exactly one underlying property, keeping that property's name
 * and its bc2 type. Both constructor arguments go through oj2.v with their parameter names before
 * they are stored. containsPropertyName compares a name against the stored one through oj2.i.
 * getPairs builds a gr1 from the name and type and passes it to k90.M0.
 */
package unnamed;

import java.util.List;

public final class InlineClassRepresentation extends ValueClassInfo {
    public final PropertyName underlyingPropertyName;
    public final bc2 underlyingType;

    public InlineClassRepresentation(PropertyName name, bc2 type) {
        super();
        oj2.v(name, "underlyingPropertyName");
        oj2.v(type, "underlyingType");
        this.underlyingPropertyName = name;
        this.underlyingType = type;
    }

    @Override // unnamed.ValueClassInfo
    public final boolean containsPropertyName(PropertyName name) {
        return oj2.i(this.underlyingPropertyName, name);
    }

    @Override // unnamed.ValueClassInfo
    public final List getPairs() {
        return k90.M0(new gr1(this.underlyingPropertyName, this.underlyingType));
    }

    public final String toString() {
        return "InlineClassRepresentation(underlyingPropertyName=" + this.underlyingPropertyName + ", underlyingType=" + this.underlyingType + ')';
    }
}
