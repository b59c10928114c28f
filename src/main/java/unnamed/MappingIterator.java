/*
 * Read-only iterator over mapper.items that applies mapper.transform to each element as next
 * returns it, so the mapping happens lazily; remove always throws.
 */
package unnamed;

import java.util.Iterator;

public final class MappingIterator implements Iterator, KMarker {
    public final MapperSource mapper;
    public final Iterator source;

    public MappingIterator(MapperSource mapper) {
        this.mapper = mapper;
        this.source = mapper.items.iterator();
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.source.hasNext();
    }

    @Override // java.util.Iterator
    public Object next() {
        // When the source is exhausted, its own exception passes through unchanged.
        return this.mapper.transform.invoke(this.source.next());
    }

    @Override // java.util.Iterator
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
