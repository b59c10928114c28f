/*
 * Holds the three parts of a certificate in final fields, and derives equality, hashing and the
 * text form from all three.
 */
package unnamed;

public final class Certificate2 {
    public final vi2 tbsCertificate;
    public final q5 signatureAlgorithm;
    public final cf signatureValue;

    public Certificate2(vi2 tbsCertificate, q5 signatureAlgorithm, cf signatureValue) {
        this.tbsCertificate = tbsCertificate;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signatureValue = signatureValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Certificate2) {
            Certificate2 certificate2 = (Certificate2) obj;
            // Equal only when oj2.i accepts all three field pairs; a null or non-Certificate2
            // argument falls through to false.
            if (oj2.i(this.tbsCertificate, certificate2.tbsCertificate) && oj2.i(this.signatureAlgorithm, certificate2.signatureAlgorithm) && oj2.i(this.signatureValue, certificate2.signatureValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        vi2 tbs = this.tbsCertificate;
        // Combines the field hashes as ((t*31)+a)*31+v, with a null field counting as 0; for
        // example t=1, a=2, v=3 gives (31+2)*31+3 = 1026.
        int hashCode = (tbs != null ? tbs.hashCode() : 0) * 31;
        q5 algorithm = this.signatureAlgorithm;
        int hashCode2 = (hashCode + (algorithm != null ? algorithm.hashCode() : 0)) * 31;
        cf value = this.signatureValue;
        return hashCode2 + (value != null ? value.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Certificate(tbsCertificate=" + this.tbsCertificate + ", signatureAlgorithm=" + this.signatureAlgorithm + ", signatureValue=" + this.signatureValue + ")";
    }
}
