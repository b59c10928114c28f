/*
 * Works out which row an item falls on when items are laid out left to right in rows of a fixed
 * column count. Optional SparseIntArray caches hold each index's row and column. The cached entry
 * points call the uncached counter on a miss and store its answer. When row caching is on, the
 * counter resumes from the nearest cached lower index instead of starting at zero.
 */
package unnamed;

import android.util.SparseIntArray;

public final class LineWrapCounter {
    /**
     * Both caches are keyed by index alone, so their entries hold only for the column count in use
     * when they were stored.
     */
    public Object columnCache;
    public Object lineCache;
    public boolean useColumnCache;
    public boolean useLineCache;

    public LineWrapCounter() {
        this.columnCache = new SparseIntArray();
        this.lineCache = new SparseIntArray();
        this.useColumnCache = false;
        this.useLineCache = false;
    }

    public final int countLinesCached(int index, int columns) {
        if (this.useLineCache) {
            int cached = ((SparseIntArray) this.lineCache).get(index, -1);
            // -1 marks a miss; for a non-negative index and a positive column count, a stored row
            // is never negative.
            if (cached != -1) {
                return cached;
            }
            int lines = countLinesUncached(index, columns);
            ((SparseIntArray) this.lineCache).put(index, lines);
            return lines;
        }
        return countLinesUncached(index, columns);
    }

    public final int getColumnCached(int index, int columns) {
        if (this.useColumnCache) {
            int cached = ((SparseIntArray) this.columnCache).get(index, -1);
            if (cached != -1) {
                return cached;
            }
            // Example: index 7 with 3 columns gives column 1.
            int column = index % columns;
            ((SparseIntArray) this.columnCache).put(index, column);
            return column;
        }
        return index % columns;
    }

    public final int countLinesUncached(int index, int columns) {
        int line;
        int start;
        int column;
        if (this.useLineCache) {
            SparseIntArray cache = (SparseIntArray) this.lineCache;
            // binary search for the first cached key not below index
            int high = cache.size() - 1;
            int low = 0;
            while (low <= high) {
                int mid = low + high >>> 1;
                if (cache.keyAt(mid) < index) {
                    low = mid + 1;
                    continue;
                }
                high = mid - 1;
            }
            // previous is the array position of the largest cached key below index, or -1 when no
            // such key exists.
            int previous = low - 1;
            int cachedKey;
            if (previous >= 0 && previous < cache.size()) {
                cachedKey = cache.keyAt(previous);
            } else {
                cachedKey = -1;
            }
            // Resumes one past the cached key by reusing its row and advancing its column by one,
            // wrapping to a new row at the column count.
            if (cachedKey != -1) {
                line = ((SparseIntArray) this.lineCache).get(cachedKey);
                start = cachedKey + 1;
                column = getColumnCached(cachedKey, columns) + 1;
                if (column == columns) {
                    line++;
                    column = 0;
                }
            } else {
                column = 0;
                line = 0;
                start = 0;
            }
        } else {
            column = 0;
            line = 0;
            start = 0;
        }
        for (; start < index; start++) {
            if (++column == columns) {
                line++;
                column = 0;
            } else if (column > columns) {
                line++;
                column = 1;
            }
        }
        // Adds a row only when the final column is at or past the count, which the wrap steps
        // leave only for such out-of-range input.
        return column + 1 > columns ? line + 1 : line;
    }

    public final void clearCache() {
        ((SparseIntArray) this.columnCache).clear();
    }

    /**
     * Leaves both cache fields null, so the cached paths and clearCache need the caches assigned
     * first.
     */
    public LineWrapCounter(int unused) {}
}
