/*
 * Value holding six strings, an info text and a URL for each of repoShares, repoBonds and Ksu,
 * with field-by-field equals, hashCode and toString.
 */
package unnamed;

public final class KidRepoInfo {

    public final String infoRepoShares;
    public final String urlRepoShares;
    public final String infoRepoBonds;
    public final String urlRepoBonds;
    public final String infoKsu;
    public final String urlKsu;

    /**
     * The fourth argument, urlIRepoBonds, is stored in the urlRepoBonds field.
     */
    public KidRepoInfo(String infoRepoShares, String urlRepoShares, String infoRepoBonds, String urlIRepoBonds, String infoKsu, String urlKsu) {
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
        // Objects.equals allows any field to be null and treats two nulls as equal. The checks
        // stop at the first field that differs.
        if (!java.util.Objects.equals(this.infoRepoShares, kidRepoInfo.infoRepoShares)) {
            return false;
        }
        if (!java.util.Objects.equals(this.urlRepoShares, kidRepoInfo.urlRepoShares)) {
            return false;
        }
        if (!java.util.Objects.equals(this.infoRepoBonds, kidRepoInfo.infoRepoBonds)) {
            return false;
        }
        if (!java.util.Objects.equals(this.urlRepoBonds, kidRepoInfo.urlRepoBonds)) {
            return false;
        }
        if (!java.util.Objects.equals(this.infoKsu, kidRepoInfo.infoKsu)) {
            return false;
        }
        return java.util.Objects.equals(this.urlKsu, kidRepoInfo.urlKsu);
    }

    public final int hashCode() {
        // The fields are hashed in declaration order and are the same six that equals compares, so
        // equal objects get equal hashes.
        return java.util.Objects.hash(infoRepoShares, urlRepoShares, infoRepoBonds, urlRepoBonds, infoKsu, urlKsu);
    }

    public final String toString() {
        // Produces text of the form KidRepo(infoRepoShares=a, urlRepoShares=b, ...), and a null
        // field prints as null.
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
        return sb.append(this.urlKsu).append(")").toString();
    }
}
