package unnamed;

import android.util.LruCache;

/**
 * LRU cache of CacheEntry values that closes an entry when it is evicted to make room.
 */
public final class ClosableLruCache extends LruCache {
    @Override
    public final void entryRemoved(boolean evicted, Object key, Object oldEntry, Object newEntry) {
        ((Number) key).intValue();
        CacheEntry oldValue = (CacheEntry) oldEntry;
        CacheEntry newValue = (CacheEntry) newEntry;
        oj2.checkParam(oldValue, "oldValue");
        // Values dropped by remove, or replaced through put, are not closed here.
        if (evicted) {
            oldValue.close();
        }
    }

    protected ClosableLruCache(int maxSize) {
        super(maxSize);
    }
}
