/*
 * Iterable range of chars from first to last with a fixed step of 1. The end is normalised once
 * through CoroutineUtils.getProgressionLastElement when the range is built, and each iterator call
 * starts a fresh CharProgressionIterator over the stored values.
 */
package unnamed;

import java.util.Iterator;

public abstract class CharProgression implements Iterable, KMarker {
    public final char first;
    public final char last;
    public final int step;

    public CharProgression(char first, char last) {
        this.first = first;
        this.last = (char) CoroutineUtils.getProgressionLastElement(first, last, 1);
        this.step = 1;
    }

    @Override
    public final Iterator iterator() {
        int step = this.step;
        char first = this.first;
        char last = this.last;
        return new CharProgressionIterator(first, last, step);
    }
}
