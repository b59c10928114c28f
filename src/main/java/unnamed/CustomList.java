/*
 * Marker type joining List with CollectionMarker; it declares no members.
 */
package unnamed;

import java.util.List;

public interface CustomList extends List, CollectionMarker {
}
