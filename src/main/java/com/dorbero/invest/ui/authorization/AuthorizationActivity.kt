/*
 * Hosts the sign-in navigation graph and blocks the app with a non-cancelable error dialog when
 * the device or build fails its security checks. onCreate stops early if the view model already
 * holds an SSLPeerUnverifiedException. Otherwise it builds the view binding by hand, sets the
 * navigation graph and registers itself for destination changes, which drive app bar visibility,
 * the back button and the title. It then runs root, emulator and signing-certificate checks, and
 * each failing check opens its own dialog whose button finishes the activity. SSL pinning results
 * flow from the view model's successEvent into sslVerified and the stored callback, while
 * fragments reach the activity through the interface methods.
 */
package com.dorbero.invest.ui.authorization

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.R
import com.dorbero.invest.common.receivers.ConnectivityReceiver
import com.dorbero.invest.ui.NavigationActivity
import com.scottyab.rootbeer.RootBeerNative
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.security.MessageDigest
import java.util.ArrayList
import java.util.HashMap
import java.util.NoSuchElementException
import java.util.Scanner
import javax.net.ssl.SSLPeerUnverifiedException
import org.koin.android.ext.android.inject
import unnamed.BaseActivity
import unnamed.ConnectivityListener
import unnamed.PropertyReader
import unnamed.ReceiverCompat
import com.scottyab.rootbeer.RootBeer as RootDetector
import unnamed.StartDefaults
import unnamed.SummaryRowBinding
import unnamed.binaryDirectories
import unnamed.closeKeyboard
import unnamed.dangerousAppPackages
import unnamed.gone
import unnamed.hideKeyboard
import unnamed.isAnyPackageInstalled
import unnamed.loggingEnabled
import unnamed.setBackButtonVisible
import unnamed.knownEmulatorProperties
import unnamed.logDetection
import unnamed.logError
import unnamed.protectedPaths
import unnamed.rootAppPackages
import unnamed.visible

class AuthorizationActivity : BaseActivity(), IInteractionListeners, NavController.OnDestinationChangedListener, ConnectivityListener {

    private val viewModel by inject<AuthorizationViewModel>()

    private var binding: SummaryRowBinding? = null

    /**
     * Set by setSslCallback or setNavigationHandler and called with Unit after each successEvent.
     * Each new callback replaces the old one. The no-op default means a success arriving before
     * any callback is set has no effect beyond setting the flag.
     */
    private var sslSuccessEvent: (Unit) -> Unit = {}
    /**
     * Becomes true through setSslVerified and nothing in this class sets it back to false;
     * fragments read it through isSslVerified.
     */
    private var sslVerified: Boolean = false
    /**
     * Starts false for each activity instance, is set only by requestPassword, and is read through
     * isPasswordRequired.
     */
    private var passwordRequired: Boolean = false

    private val connectivityReceiver: ConnectivityReceiver = ConnectivityReceiver()

    /**
     * Lazy because the fragment is found only after setContentView in onCreate; if the lookup
     * returns null, the cast throws.
     */
    private val host by lazy {
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }

    override fun hideContent() {
        binding?.overlayView?.let { it.gone(false) }
    }

    override fun setSslVerified() {
        sslVerified = true
    }

    override fun resetView() {
        getAppBar()?.hide()
        hideSplash()
    }

    /**
     * Hides the keyboard before popping so it does not stay open over the previous screen; returns
     * whether the back stack changed.
     */
    override fun navigateUp(): Boolean {
        host.hideKeyboard()
        return host.navController.navigateUp()
    }

    /**
     * Only a true flag starts the request, and false does nothing. The outcome arrives later
     * through successEvent or errorEvent, observed in onCreate.
     */
    fun loadSslPinning(onLauncherStart: Boolean) {
        if (onLauncherStart) {
            viewModel.getSSLPinning()
        }
    }

    /**
     * Nothing prevents several dialogs at once, so each failing check in onCreate stacks its own
     * dialog. Showing a dialog also does not stop the caller from continuing.
     */
    fun showErrorDialog(text: String?, buttonTitle: String?) {
        AlertDialog.Builder(this, R.style.Theme_Invest_Dialog_Error).apply {
            setTitle(getString(R.string.dialog_title_error))
            setMessage(text)
            // The only button closes the app.
            setPositiveButton(buttonTitle) { _, _ -> finish() }
            setCancelable(false)
            create().show()
        }
    }

    /**
     * Does nothing while binding is null, for example after the early SSL return in onCreate,
     * where the layout is never inflated.
     */
    fun hideSplash() {
        (binding?.overlayView ?: return).visible(false)
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks every touch on the window while the progress bar shows, so
     * hideProgress must run afterwards or the screen stays unresponsive.
     */
    override fun showProgress() {
        binding?.progressView?.visible(true)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * The flag is cleared before the binding null check, so touch input comes back even when there
     * is no binding.
     */
    override fun hideProgress() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        (binding?.progressView ?: return).gone(true)
    }

    /**
     * The intent is prepared by StartDefaults.intentInit before it starts, and finish() removes
     * this activity so back does not return to sign-in.
     */
    override fun openNavigation() {
        this@AuthorizationActivity.closeKeyboard()
        Intent(this, NavigationActivity::class.java)
            .also { StartDefaults.intentInit(it) }
            .also { startActivity(it) }
        finish()
    }

    override fun onDialogDismissed() {
    }

    override fun isSslVerified() = sslVerified

    override fun hideBackground() {
        binding?.backgroundView?.gone(false)
    }

    override fun onConnectivityChanged(connected: Boolean) = Unit

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        bundle: Bundle?
    ) {
        // Only authorizationFragment shows the app bar, and the process and launcher screens hide
        // it along with the splash overlay. Any other destination keeps the current visibility.
        when (destination.id) {
            R.id.authorizationFragment -> getAppBar()?.show()
            R.id.processFragment -> {
                getAppBar()?.hide()
                hideSplash()
            }
            R.id.launcherFragment -> {
                getAppBar()?.hide()
                hideSplash()
            }
        }
        // The back button shows everywhere except on authorizationFragment when a login is stored.
        // For example, on that screen a null or empty login shows it, and a non-empty login hides
        // it.
        getAppBar()?.setBackButtonVisible(
            (destination.id != R.id.authorizationFragment) ||
                    viewModel.appInfoService.login.orEmpty().isEmpty()
        )
        getAppBar()?.setTitle(destination.label.toString())
    }

    override fun setSslCallback(callback: (Unit) -> Unit) {
        sslSuccessEvent = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On this path the layout is never inflated, so binding stays null and every binding-based
        // method later does nothing.
        if (viewModel.appInfoService.isSSLWrong is SSLPeerUnverifiedException) {
            showErrorDialog(
                getString(R.string.wrong_ssl_cert),
                getString(R.string.button_close)
            )
            return
        }

        // Each required child is looked up explicitly, and a missing one throws through
        // missingView, naming its resource.
        val view = layoutInflater.inflate(R.layout.activity_authorization, null, false)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
            ?: throw missingView(view, R.id.progress_bar)
        val navHostContainer = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment)
            ?: throw missingView(view, R.id.nav_host_fragment)
        val overlayView = ViewBindings.findChildViewById<View>(view, R.id.overlay_view)
            ?: throw missingView(view, R.id.overlay_view)
        val backgroundView = ViewBindings.findChildViewById<View>(view, R.id.background_view)
            ?: throw missingView(view, R.id.background_view)
        binding = SummaryRowBinding(
            view as ConstraintLayout, progressBar, navHostContainer, overlayView, backgroundView, 2
        )
        setContentView(binding?.getRoot())

        val inflater = host.navController.navInflater.inflate(R.navigation.nav_auth)
        val navigator = host.navController
        intent.getBooleanExtra("ON_LOGIN", false)
        // Sets the initial back button state before any destination callback: it is hidden when a
        // login is stored.
        getAppBar()?.setBackButtonVisible(!(viewModel.appInfoService.login.orEmpty().isNotEmpty()))
        host.navController.setGraph(inflater, null)
        // Registered after setGraph, but the Navigation component calls a new listener at once
        // with the current destination, so the start screen still configures the app bar.
        navigator.addOnDestinationChangedListener(this)

        // Root detection: management apps, dangerous apps, su binary, props, rw mounts, test keys, native check, magisk
        val rootBeer = RootDetector(this)
        // The OR chain short-circuits: the first positive check ends it, so later checks,
        // including the shell commands, run only when earlier ones find nothing. The package
        // arrays are copied into ArrayLists because isAnyPackageInstalled takes a list.
        val rootDetected = rootBeer.isAnyPackageInstalled(ArrayList(rootAppPackages.asList())) ||
                rootBeer.isAnyPackageInstalled(ArrayList<String>().apply { addAll(dangerousAppPackages.asList()) }) ||
                rootBeer.checkForBinary("su") ||
                hasDangerousProps() ||
                hasRwPaths() ||
                Build.TAGS?.contains("test-keys") == true ||
                hasSuInPath() ||
                hasNativeRoot(rootBeer) ||
                rootBeer.checkForBinary("magisk")
        // The dialog does not end onCreate, so the emulator and signature checks still run and may
        // add more dialogs.
        if (rootDetected) {
            showErrorDialog(
                getString(R.string.dialog_title_security),
                getString(R.string.dialog_button_close_app)
            )
        }

        // The cheap Build field match runs first, and hasQEmuProps, which reads several
        // properties, runs only when it fails.
        val isEmulator = Build.HARDWARE.contains("goldfish") || Build.PRODUCT.contains("sdk")
        if (isEmulator || hasQEmuProps()) {
            showErrorDialog(
                getString(R.string.dialog_title_security),
                getString(R.string.dialog_button_close_app)
            )
        }

        // The app must be signed with one of the known certificates
        val signature = try {
            // Any failure, including the non-null assertions inside getSignaturesHash, gives an
            // empty list, which matches nothing and so triggers the dialog below.
            application.packageManager.getSignaturesHash(application.packageName)
        } catch (e: Exception) {
            emptyList()
        }
        val validSignatures =
            listOf(
                "1BF46DE9E67D41F9349FB7FD543F2E9C6813D163",
                "2DD6B40889411135CEF0DF2F42FEF8C6597A033B",
            )
        // Passes if at least one computed hash equals an entry. Matching is exact, so entries must
        // be uppercase hex without separators, as toHexString produces.
        if (!signature.any { it in validSignatures }) {
            showErrorDialog(
                getString(R.string.dialog_title_security),
                getString(R.string.dialog_button_close_app)
            )
        }

        // The settings download is checked once the launcher screen starts; a pinning failure blocks the
        // app with the same dialog as in the check above.
        viewModel.successEvent.observe(this) {
            // The flag is set before the callback runs, so the callback already sees isSslVerified
            // as true.
            setSslVerified()
            sslSuccessEvent(Unit)
        }
        viewModel.errorEvent.observe(this) {
            // Only peer-verification failures show a dialog here; other errors are ignored.
            if (it is SSLPeerUnverifiedException) {
                showErrorDialog(getString(R.string.wrong_ssl_cert), getString(R.string.button_close))
            }
        }
        // The graph starts at the log-in screen, so the settings download starts with the activity.
        loadSslPinning(true)
    }

    override fun onResume() {
        super.onResume()
        connectivityReceiver.let {
            // The listener is a static field on ConnectivityReceiver, so it points at this
            // activity while resumed. onConnectivityChanged here ignores the value.
            ConnectivityReceiver.listener = this
            // From Android 13, registration goes through ReceiverCompat; older versions call
            // registerReceiver directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ReceiverCompat.register(this, it, IntentFilter(CONNECTIVITY_ACTION))
            } else {
                registerReceiver(it, IntentFilter(CONNECTIVITY_ACTION))
            }
        }
    }

    override fun onStop() {
        // Clearing the static listener stops the receiver from reaching a stopped activity;
        // onResume sets it again.
        ConnectivityReceiver.listener = null

        super.onStop()
    }

    /**
     * applyThemeColor and applyColorRes paint the app bar, the background view and the status bar
     * with one colour, so the three stay in step.
     */
    override fun applyThemeColor() {
        val color: Int = ContextCompat.getColor(this, R.color.window_background)

        getAppBar()?.setBackgroundDrawable(color.toDrawable())

        binding?.backgroundView?.setBackgroundColor(color)
        window.statusBarColor = color
    }

    override fun setTitle(text: String) {
        getAppBar()?.setTitle(text)
    }

    override fun applyColorRes(@ColorRes idResColor: Int) {
        val color = ContextCompat.getColor(this, idResColor)

        getAppBar()?.setBackgroundDrawable(color.toDrawable())

        binding?.backgroundView?.setBackgroundColor(color)
        window.statusBarColor = color
    }

    override fun showBackground() {
        binding?.backgroundView?.visible(false)
    }

    override fun onBackPressed() {
        host.hideKeyboard()
        super.onBackPressed()
    }

    /**
     * This and the following one-line overrides forward to the methods above, and the ones
     * returning Unit make those interface calls have no effect.
     */
    override fun onToolbarHide() = resetView()

    override fun showLoader() = showProgress()

    override fun hideLoader() = hideProgress()

    override fun setNavigationHandler(handler: (Unit) -> Unit) = setSslCallback(handler)

    // The toolbar colour: both callers pass a colour resource.
    override fun setTitleRes(titleRes: Int) = applyColorRes(titleRes)

    // A finished login, second factor or password change leads on to the main screen.
    override fun onCancelled() = openNavigation()

    override fun pressBack() = onBackPressed()

    override fun setLoading(value: Boolean) = Unit

    override fun onNavigationClick() = Unit

    override fun onHelpClick() = Unit

    override fun onCloseClick() = Unit

    override fun onMenuClick() = Unit

    // After a new password was requested, the password saved for biometric log-in is out of date.
    override fun requestPassword() {
        passwordRequired = true
    }

    override fun isPasswordRequired() = passwordRequired

    override fun onDestroy() {
        super.onDestroy()
        connectivityReceiver?.let { unregisterReceiver(it) }
    }

    /**
     * Builds the exception for a missing required view, using the id's full resource name in the
     * message.
     */
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    // Runs a shell command and returns its output split into lines, or null on failure
    private fun readCommandLines(command: String): Array<String>? {
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec(command)
            val inputStream = process.inputStream ?: return null
            // The \A delimiter makes next() return the whole output as one token. Empty output
            // throws NoSuchElementException, which ends in null. Trailing empty lines are dropped,
            // and finally destroys the process on every path.
            return Scanner(inputStream).useDelimiter("\\A").next()
                .split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: NoSuchElementException) {
            e.printStackTrace()
        } finally {
            process?.destroy()
        }
        return null
    }

    /**
     * Each getprop line is checked for a key and then for its bracketed value. For example,
     * "[ro.debuggable]: [1]" contains the key and "[1]", so it counts. All lines are scanned, and
     * every hit is logged, instead of returning at the first.
     */
    private fun hasDangerousProps(): Boolean {
        val dangerousProps = HashMap<String, String>()
        dangerousProps["ro.debuggable"] = "1"
        dangerousProps["ro.secure"] = "0"
        val lines = readCommandLines("getprop") ?: return false
        var detected = false
        for (line in lines) {
            for (key in dangerousProps.keys) {
                if (line.contains(key)) {
                    val expected = "[${dangerousProps[key]}]"
                    if (line.contains(expected)) {
                        logDetection("$key = $expected detected!")
                        detected = true
                    }
                }
            }
        }
        return detected
    }

    private fun hasRwPaths(): Boolean {
        val lines = readCommandLines("mount") ?: return false
        var detected = false
        for (line in lines) {
            // Expects mount output of the form "device on mountpoint type fstype (options)". Index
            // 2 is the mount point and index 5 the options. For example, "/dev/block/sda on
            // /system type ext4 (rw,seclabel)" gives /system and "rw,seclabel" once the
            // parentheses are stripped. That line counts if /system is in protectedPaths.
            val args = line.split(" ").dropLastWhile { it.isEmpty() }
            if (args.size < 6) {
                logError("Error formatting mount line: $line")
                continue
            }
            val mountPoint = args[2]
            var mountOptions = args[5]
            for (path in protectedPaths) {
                if (mountPoint.equals(path, ignoreCase = true)) {
                    mountOptions = mountOptions.replace("(", "").replace(")", "")
                    for (option in mountOptions.split(",")) {
                        if (option.equals("rw", ignoreCase = true)) {
                            logDetection("$path path is mounted with rw permissions! $line")
                            detected = true
                            // break leaves only the options loop, so the remaining protected paths
                            // are still compared for this line.
                            break
                        }
                    }
                }
            }
        }
        return detected
    }

    /**
     * Any output line from which su means a path was found. Every error, including a missing which
     * binary, counts as not found.
     */
    private fun hasSuInPath(): Boolean {
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec(arrayOf("which", "su"))
            BufferedReader(InputStreamReader(process.inputStream)).readLine() != null
        } catch (e: Throwable) {
            false
        } finally {
            process?.destroy()
        }
    }

    /**
     * Returns false if the native library did not load. Otherwise it builds one su path per
     * binaryDirectories entry by plain concatenation, with no separator added, and a positive
     * count from checkForRoot means root. A link error at call time also gives false.
     */
    private fun hasNativeRoot(rootBeer: RootDetector): Boolean {
        if (!RootBeerNative().wasNativeLibraryLoaded()) {
            logError("We could not load the native library to test for root")
            return false
        }
        val directories = binaryDirectories()
        val suPaths = Array(directories.size) { "${directories[it]}su" }
        val rootBeerNative = RootBeerNative()
        return try {
            rootBeerNative.setLogDebugMessages(rootBeer.loggingEnabled)
            rootBeerNative.checkForRoot(suPaths) > 0
        } catch (e: UnsatisfiedLinkError) {
            false
        }
    }

    /**
     * A property counts when no value is expected and its value is non-empty, or when its value
     * contains the expected text. A single match is enough.
     */
    private fun hasQEmuProps(): Boolean {
        var found = 0
        for (property in knownEmulatorProperties) {
            val value = readSystemProperty(property.name)
            val expected = property.value
            if (expected == null && value.isNotEmpty()) {
                found++
            }
            if (expected != null && value.contains(expected)) {
                found++
            }
        }
        return found >= 1
    }

    // Reads a system property via reflection, falling back to the getprop command
    private fun readSystemProperty(propName: String): String {
        // The reflected getter and the failure flag live in PropertyReader's shared fields. After
        // the first failure, reflection is skipped for every later call and only the getprop
        // fallback is used.
        if (!PropertyReader.reflectionFailed) {
            try {
                if (PropertyReader.getterMethod == null) {
                    PropertyReader.getterMethod = Class.forName("android.os.SystemProperties")
                        .getMethod("get", String::class.java, String::class.java)
                }
                // SystemProperties.get is static, hence the null receiver. The empty default and
                // the null check both turn an unset property into an empty string.
                val value = PropertyReader.getterMethod!!.invoke(null, propName, "") as String?
                return value ?: ""
            } catch (e: Exception) {
                PropertyReader.getterMethod = null
                PropertyReader.reflectionFailed = true
            }
        }
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec(arrayOf("getprop", propName))
            // The fallback takes only the first line of getprop's output as the value.
            val value: String = BufferedReader(InputStreamReader(process.inputStream)).readLine()
            return value
        } catch (e: IOException) {
            return ""
        } finally {
            process?.destroy()
        }
    }

    /**
     * From API 28, signingInfo is read: with several signers the current signer set is hashed,
     * otherwise the whole rotation history. So an app signed with an older certificate from its
     * lineage can still match. Earlier versions use the signatures array.
     */
    private fun PackageManager.getSignaturesHash(packageName: String) =
        when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            true ->
                getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo!!
                    .let {
                        if (it.hasMultipleSigners()) {
                            it.apkContentsSigners.getHashes()
                        } else {
                            it.signingCertificateHistory.getHashes()
                        }
                    }

            else ->
                getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures!!
                    .getHashes()
        }

    private fun Array<out Signature>.getHashes() = map { signature ->
        val digest = MessageDigest.getInstance("SHA")
        digest.update(signature.toByteArray())
        val signatureBytes = digest.digest()
        signatureBytes.toHexString()
    }

    /**
     * Each byte becomes two uppercase hex digits: the high nibble is masked with 0xF0 and shifted
     * by 4, and the low nibble is masked with 0x0F. For example, byte -91 (0xA5) gives 0xA0 after
     * the mask, shifted to 0xA, so "A", then 5, so "A5".
     */
    fun ByteArray.toHexString(): String {
        val digits = "0123456789ABCDEF".toCharArray()
        val chars = CharArray(size * 2)
        for (index in indices) {
            val octet = this[index].toInt()
            val firstIndex = (octet and 0xF0).ushr(4)
            val secondIndex = octet and 0x0F
            chars[index * 2] = digits[firstIndex]
            chars[index * 2 + 1] = digits[secondIndex]
        }
        return String(chars)
    }
}
