/*
 * Immutable key made of a code string and two long hash values, with equals, hashCode and toString
 * over all three, so it can index hash-based caches.
 */
package unnamed;

public final class ClassCacheKey {
    public final long paramPhash;
    public final long secPhash;
    public final String code;

    public ClassCacheKey(String C_CODE, long SEC_PHASH, long PARAM_PHASH) {
        // A null code fails here, which lets hashCode call code.hashCode() directly.
        CommonUtils.checkNotNullParameter(C_CODE, "C_CODE");
        this.code = C_CODE;
        this.secPhash = SEC_PHASH;
        this.paramPhash = PARAM_PHASH;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClassCacheKey)) {
            return false;
        }
        ClassCacheKey key = (ClassCacheKey) obj;
        if (!CommonUtils.areEqual(this.code, key.code)) {
            return false;
        }
        if (this.secPhash != key.secPhash) {
            return false;
        }
        return this.paramPhash == key.paramPhash;
    }

    @Override
    public final int hashCode() {
        int h2 = this.code.hashCode();
        // Mixes the code hash, then secPhash, then paramPhash, so keys that are equal under equals
        // always get the same hash.
        int i = HashHelpers.combineLong(this.secPhash, h2 * 31, 31);
        return Long.hashCode(this.paramPhash) + i;
    }

    @Override
    public final String toString() {
        // trimMargin strips everything up to each '|', which gives a bracketed block with one
        // field per line.
        return CommonUtils.trimMargin("\n  |CLASS_CACHE [\n  |  C_CODE: " + this.code + "\n  |  SEC_PHASH: " + this.secPhash + "\n  |  PARAM_PHASH: " + this.paramPhash + "\n  |]\n  ");
    }
}
