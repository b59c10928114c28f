/*
 * Predicate over ListItem values; accept reports whether an item is accepted.
 */
package unnamed;

public interface ItemFilter {
  boolean accept(ListItem item);
}
