/*
 * Single-method interface that maps one uu value to another.
 */
package unnamed;

public interface ValueMapper {
    uu map(uu entry);
}
