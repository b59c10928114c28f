/*
 * Holds the package names, directories and system properties that root and emulator checks compare
 * the device against, plus small helpers that hand these to the RootBeer library and log in its
 * name. binaryDirectories builds the full list of places to look for a binary. It starts from the
 * fixed su locations and appends each PATH entry it does not already hold, so a caller can probe
 * every directory once. Emulator entries pair a property name with the value it is compared to.
 * Detections are logged at verbose level and errors at error level.
 */
package unnamed

import android.util.Log
import com.scottyab.rootbeer.RootBeer

/**
 * Root and emulator lists of the security checks in AuthorizationActivity: RootBeer's own lists, which its
 * Const class keeps package-private.
 */
val rootAppPackages = arrayOf(
    "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
    "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su", "com.topjohnwu.magisk",
    "com.kingroot.kinguser", "com.kingo.root", "com.smedialink.oneclickroot", "com.zhiqupk.root.global",
    "com.alephzain.framaroot",
)

/**
 * A second package-name list, kept apart from rootAppPackages. Entries are full package names, so
 * an added one must be spelled exactly as the app's package.
 */
val dangerousAppPackages = arrayOf(
    "com.koushikdutta.rommanager", "com.koushikdutta.rommanager.license", "com.dimonvideo.luckypatcher",
    "com.chelpus.lackypatch", "com.ramdroid.appquarantine", "com.ramdroid.appquarantinepro",
    "com.android.vending.billing.InAppBillingService.COIN", "com.android.vending.billing.InAppBillingService.LUCK",
    "com.chelpus.luckypatcher", "com.blackmartalpha", "org.blackmart.market", "com.allinone.free",
    "com.repodroid.app", "org.creeplays.hack", "com.baseappfull.fwd", "com.zmapp", "com.dv.marketmod.installer",
    "org.mobilism.android", "com.android.wp.net.log", "com.android.camera.update", "cc.madkite.freedom",
    "com.solohsu.android.edxp.manager", "org.meowcat.edxposed.manager", "com.xmodgame", "com.cih.game_cih",
    "com.charles.lpoqasert", "catch_.me_.if_.you_.can_",
)

/**
 * Unlike suPaths and the output of binaryDirectories, these entries have no trailing "/". Code
 * that joins a file name onto one must add the separator itself.
 */
val protectedPaths = arrayOf("/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc")

/**
 * Every entry ends in "/". binaryDirectories relies on this when it removes duplicates: PATH's
 * "/system/bin" becomes "/system/bin/" and matches the entry already here.
 */
private val suPaths = arrayOf(
    "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/", "/system/bin/",
    "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/", "/system/usr/we-need-root/", "/system/xbin/",
    "/cache/", "/data/", "/dev/",
)

/**
 * The su search directories followed by those of PATH, each ending in "/".
 */
fun binaryDirectories(): Array<String> {
    // A fresh list is built so that PATH entries can be appended without touching suPaths.
    val paths = ArrayList(suPaths.asList())
    val path = System.getenv("PATH")
    // If PATH is unset or empty, only the 14 fixed directories are returned.
    if (path.isNullOrEmpty()) return paths.toTypedArray()
    // Example: with PATH "/sbin:/vendor/bin", "/sbin/" is already present and skipped, and
    // "/vendor/bin/" becomes the 15th entry. An empty segment, as in "a::b", turns into "/".
    for (entry in path.split(":")) {
        val dir = if (entry.endsWith("/")) entry else "$entry/"
        // A linear search keeps the first occurrence and its position, so the fixed directories
        // always come before the PATH ones.
        if (!paths.contains(dir)) paths.add(dir)
    }
    return paths.toTypedArray()
}

/**
 * value is null on entries that give only a property name.
 */
class EmulatorProperty(val name: String, val value: String?)

val knownEmulatorProperties = arrayOf(
    EmulatorProperty("init.svc.qemud", null), EmulatorProperty("init.svc.qemu-props", null),
    EmulatorProperty("qemu.hw.mainkeys", null), EmulatorProperty("qemu.sf.fake_camera", null),
    EmulatorProperty("qemu.sf.lcd_density", null), EmulatorProperty("ro.bootloader", "unknown"),
    EmulatorProperty("ro.bootmode", "unknown"), EmulatorProperty("ro.hardware", "goldfish"),
    EmulatorProperty("ro.kernel.android.qemud", null), EmulatorProperty("ro.kernel.qemu.gles", null),
    EmulatorProperty("ro.kernel.qemu", "1"), EmulatorProperty("ro.product.device", "generic"),
    EmulatorProperty("ro.product.model", "sdk"), EmulatorProperty("ro.product.name", "sdk"),
    EmulatorProperty("ro.serialno", null),
)

/**
 * Both loggers use the library's tag, so these messages appear under the same logcat filter as
 * RootBeer's own.
 */
fun logDetection(message: String) {
    Log.v("RootBeer", message)
}

fun logError(message: String) {
    Log.e("RootBeer", message)
}

/**
 * RootBeer's check of installed packages for a list of its own lists' kind.
 */
fun RootBeer.isAnyPackageInstalled(packages: ArrayList<String>): Boolean = detectRootManagementApps(packages.toTypedArray())

/**
 * RootBeer logs its findings unless setLogging(false) is called, which nothing does.
 */
val RootBeer.loggingEnabled: Boolean
    get() = true
