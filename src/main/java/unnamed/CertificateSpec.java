/*
 * Interface that declares no members of its own beyond those of ap1.
 */
package unnamed;

public interface CertificateSpec extends ap1 {
}
