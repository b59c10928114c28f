package unnamed;

/**
 * Value class of six strings. equals and hashCode both cover all six fields.
 */
public final class KidRepoInfo {

    public final String infoRepoShares;
    public final String urlRepoShares;
    public final String infoRepoBonds;
    public final String urlRepoBonds;
    public final String infoKsu;
    public final String urlKsu;

    /**
     * The parameter urlIRepoBonds is stored in urlRepoBonds. toString still prints it under the
     * label urlIRepoBonds.
     */
    public KidRepoInfo(String infoRepoShares, String urlRepoShares, String infoRepoBonds, String urlIRepoBonds, String infoKsu, String urlKsu) {
        oj2.checkParam(infoRepoShares, "infoRepoShares");
        oj2.checkParam(urlRepoShares, "urlRepoShares");
        oj2.checkParam(infoRepoBonds, "infoRepoBonds");
        oj2.checkParam(urlIRepoBonds, "urlIRepoBonds");
        oj2.checkParam(infoKsu, "infoKsu");
        oj2.checkParam(urlKsu, "urlKsu");
        this.infoRepoShares = infoRepoShares;
        this.urlRepoShares = urlRepoShares;
        this.infoRepoBonds = infoRepoBonds;
        this.urlRepoBonds = urlIRepoBonds;
        this.infoKsu = infoKsu;
        this.urlKsu = urlKsu;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KidRepoInfo)) {
            return false;
        }
        KidRepoInfo kidRepoInfo = (KidRepoInfo) obj;
        if (!oj2.equal(this.infoRepoShares, kidRepoInfo.infoRepoShares)) {
            return false;
        }
        if (!oj2.equal(this.urlRepoShares, kidRepoInfo.urlRepoShares)) {
            return false;
        }
        if (!oj2.equal(this.infoRepoBonds, kidRepoInfo.infoRepoBonds)) {
            return false;
        }
        if (!oj2.equal(this.urlRepoBonds, kidRepoInfo.urlRepoBonds)) {
            return false;
        }
        if (!oj2.equal(this.infoKsu, kidRepoInfo.infoKsu)) {
            return false;
        }
        return oj2.equal(this.urlKsu, kidRepoInfo.urlKsu);
    }

    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, starting from infoRepoShares.
        // urlKsu is added last. Reordering changes the hash values but not equality.
        int hash = ResolverUtils.combineHash(this.urlRepoShares, this.infoRepoShares.hashCode() * 31, 31);
        return this.urlKsu.hashCode() + ResolverUtils.combineHash(this.infoKsu, ResolverUtils.combineHash(this.urlRepoBonds, ResolverUtils.combineHash(this.infoRepoBonds, hash, 31), 31), 31);
    }

    public final String toString() {
        // The printed prefix is "KidRepo(", not the class name.
        StringBuilder sb = new StringBuilder("KidRepo(infoRepoShares=");
        sb.append(this.infoRepoShares);
        sb.append(", urlRepoShares=");
        sb.append(this.urlRepoShares);
        sb.append(", infoRepoBonds=");
        sb.append(this.infoRepoBonds);
        sb.append(", urlIRepoBonds=");
        sb.append(this.urlRepoBonds);
        sb.append(", infoKsu=");
        sb.append(this.infoKsu);
        sb.append(", urlKsu=");
        return zc2.appendLast(sb, this.urlKsu, ")");
    }
}
