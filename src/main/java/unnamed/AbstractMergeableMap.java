/*
 * Merges every entry of another object's map into this one. The starting map, ab0.d, is cloned
 * once on the first merge, so later merges write only to this instance's copy.
 */
package unnamed;

import java.util.Map;

public abstract class AbstractMergeableMap extends lk0 {
    public ab0 mapData = ab0.d;
    public boolean mapCopied;

    public final void mergeFrom(ok0 source) {
        // The shared default is copied before the first write.
        if (!this.mapCopied) {
            this.mapData = this.mapData.clone();
            this.mapCopied = true;
        }
        ab0 ma = this.mapData;
        ab0 other = source.a;
        // Entries are taken by index from other.a.b first, then from other.a.h(), and each is
        // passed to ma.i in that order.
        for (int i = 0; i < other.a.b.size(); i++) {
            Map.Entry en = (Map.Entry) other.a.b.get(i);
            ma.i(en);
        }
        for (Map.Entry en2 : (Iterable<Map.Entry>) other.a.h()) {
            ma.i(en2);
        }
    }
}
