/*
 * Checks whether the Conscrypt library on the classpath is new enough, and whether OkHttp's
 * Conscrypt platform reports support.
 */
package unnamed;

import org.conscrypt.Conscrypt;

public abstract class ConscryptVersionCheck {

    // True when the bundled Conscrypt is at least version 2.1.0
    public static boolean atLeastRequiredVersion() {
        Conscrypt.Version version = Conscrypt.version();
        int major = version.major();
        boolean atLeast = true;
        // A major version above 2 passes whatever the minor is, so 3.0.0 is true, while 1.x is
        // false.
        if (major != 2) {
            return version.major() <= 2 ? false : atLeast;
        }
        if (version.minor() != 1) {
            return version.minor() <= 1 ? false : atLeast;
        }
        // Any patch number passes once major is 2 and minor is 1, so 2.1.0 and 2.1.7 are both
        // true.
        return version.patch() < 0 ? false : atLeast;
    }

    public static boolean isSupported() {
        return okhttp3.internal.platform.ConscryptPlatform.Companion.isSupported();
    }
}
