/*
 * Supplies ContainerAdapter's size and iteration by casting the container to Collection;
 * subclasses add the remaining behaviour.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

// Adapter for values held in a java.util.Collection.
public abstract class CollectionAdapter extends ContainerAdapter {
    public CollectionAdapter(ElementAdapter element) {
        super(element);
    }

    @Override
    public final int sizeOf(Object collection) {
        // Any argument that is not a Collection throws ClassCastException.
        return ((Collection) collection).size();
    }

    @Override
    public final Iterator iterate(Object collection) {
        return ((Collection) collection).iterator();
    }
}
