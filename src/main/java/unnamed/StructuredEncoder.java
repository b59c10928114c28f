/*
 * Encodes the elements of a structure one index at a time, ends it, and says whether default
 * values are written.
 */
package unnamed;

public interface StructuredEncoder {
    void encodeElement(s92 descriptor, int index, y21 serializer, Object value);

    void endStructure(s92 descriptor);

    boolean shouldEncodeElementDefault(s92 descriptor);
}
