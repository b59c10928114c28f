package unnamed

import java.lang.reflect.Method

/**
 * Caches the reflective android.os.SystemProperties.get(String, String) for the emulator check.
 */
object PropertyReader {
    @JvmField
    var getterMethod: Method? = null

    @JvmField
    var reflectionFailed: Boolean = false
}
