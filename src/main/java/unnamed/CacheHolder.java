/*
 * Pairs an owner with a cache chosen by kind: a ConcurrentHashMap when kind is 1, otherwise an fp
 * built with argument 1.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheHolder {
    public final Object cache;
    public final gi0 owner;
    public final int kind;

    public CacheHolder(xo0 owner, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.owner = owner;
            this.cache = new fp(1);
            return;
        }
        this.owner = owner;
        this.cache = new ConcurrentHashMap();
    }
}
