/*
 * Runs the main signed-in screen: a bottom navigation bar with one navigation graph per tab, a
 * collapsing app bar that holds either the full portfolio header fragment or a compact small
 * header, and a toolbar title. Connection state from NavigationViewModel drives colours, title
 * text, header visibility and logout: Reconnect starts logOutUtil's timer, whose expiry calls
 * onLogin, and ReconnectionFailed or an active Disconnected calls onLogin directly. Destination
 * changes set isPortfolioDestination, which updateToolbarState, updateHeaderVisibility and
 * setPortfolioState read together with connectionStateValue and appBarState to choose the header
 * variant. HeaderViewModel flows and portfolio state callbacks feed the small header, whose
 * buttons and tabs call back into HeaderViewModel, while fragments reach the activity through
 * IInteractionListeners.
 */
package com.dorbero.invest.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.gpbkmmcore.services.account.PortfolioCalcPeriod
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.dorbero.invest.R
import com.dorbero.invest.di.services.account.IPortfolioEventListener
import com.dorbero.invest.di.services.account.IPortfolioHeaderService
import com.dorbero.invest.di.services.touchId.ITouchIdService
import com.dorbero.invest.ui.authorization.AuthorizationActivity
import com.dorbero.invest.ui.header.FullHeaderFragment
import com.dorbero.invest.ui.header.HeaderViewModel
import com.dorbero.invest.ui.header.PortfolioTab
import com.dorbero.invest.ui.portfolio.PortfolioStates
import com.dorbero.invest.utils.AppBarBehavior
import com.dorbero.invest.utils.LogOutUtil
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import unnamed.ActivityNavigationBinding
import unnamed.AppBarState
import unnamed.AppBarStateChangeListener
import unnamed.TabSelectedListener
import unnamed.setGone
import unnamed.setVisible
import unnamed.setVisibleAnimated

class NavigationActivity : AppCompatActivity(), IInteractionListeners {

    /**
     * Set in onCreate and read with safe calls everywhere except appBarLayout, which throws if it
     * is read before onCreate.
     */
    private var binding: ActivityNavigationBinding? = null
    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * Written only by setLoading; handleLoginBack acts only while it is true.
     */
    private var isInitialized: Boolean = false
    /**
     * Last state reported by the app bar offset listener; starts EXPANDED until the first
     * callback.
     */
    private var appBarState: AppBarState = AppBarState.EXPANDED

    private lateinit var reviewManager: ReviewManager
    /**
     * Filled asynchronously by requestReviewFlow in onCreate; stays null until that completes or
     * when it fails, and onReviewRequested does nothing while it is null.
     */
    var reviewInfo: ReviewInfo? = null

    private val marginStatus: (String) -> Unit = {}

    /**
     * True only while the current destination is portfolioFragment; it gates the portfolio header
     * layout and the portfolio state callbacks.
     */
    var isPortfolioDestination: Boolean = true

    private val headerViewModel by lazy { getViewModel<HeaderViewModel>() }
    /**
     * Created without synchronisation; every shown access comes from activity callbacks or
     * observers on the main thread.
     */
    private val navigationViewModel by lazy(mode = LazyThreadSafetyMode.NONE) { getViewModel<NavigationViewModel>() }

    /**
     * Title parameters are cached so the connection observer can redraw the title with the same
     * settings when the state changes.
     */
    private var title: String = ""
    private var subTitle: String = ""
    private var titleMultiLine: Boolean = false
    private var titleTextSizeFactor: Float = 0f

    /**
     * Timer counted in minutes whose expiry calls onLogin; Reconnect starts it, and Connected and
     * onLogin cancel it.
     */
    private val logOutUtil = LogOutUtil({ onLogin() }, null, TimeUnit.MINUTES)

    /**
     * Assumed Connected until the first emission of navigationViewModel.connectionState.
     */
    private var connectionStateValue: AppEvents.ConnectionState = AppEvents.ConnectionState.Connected

    /**
     * Resolved from the global Koin container as IPortfolioHeaderService and used only through the
     * listener interface.
     */
    private val portfolioEventListener: IPortfolioEventListener by lazy {
        GlobalContext.get().get<IPortfolioHeaderService>()
    }
    /**
     * Lazy, so the lookup runs only after setContentView; the cast throws if nav_host_fragment is
     * not a NavHostFragment.
     */
    private val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }
    /**
     * Cleared by onLogin and setLoading; while false, the connection observer skips recolouring
     * and a Disconnected state no longer calls onLogin.
     */
    private var isActive: Boolean = true

    var toolbar: Toolbar? = null

    /**
     * Holds the controller of the selected bottom tab, as emitted by setupWithGraphs; the
     * Reconnect branch reads it.
     */
    private var navControllerState: LiveData<NavController>? = null

    /**
     * Looked up on every read; returns null instead of throwing when no controller is attached
     * yet.
     */
    val navController: NavController?
        get() = try {
            Navigation.findNavController(this, R.id.nav_host_fragment)
        } catch (e: IllegalStateException) {
            null
        }

    /**
     * onCreate skips bottom navigation setup when state is restored, so it is done here instead.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigationBar()
    }

    override fun onSupportNavigateUp(): Boolean = navigateUp()

    override fun navigateUp(): Boolean {

        // handleLoginBack has already finished the activity through onLogin, so Up reports that
        // nothing was navigated.
        if (handleLoginBack()) {
            return false
        }

        navHostFragment.findNavController()

        return navController?.navigateUp() ?: false
    }

    override fun showLoader() {
        binding?.progressBar?.setVisible(true)
        // Blocks touch input for the whole window while the loader shows; hideLoader must clear
        // the flag or the window stays untouchable.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    override fun hideLoader() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        binding?.progressBar?.setGone(true)
    }

    /**
     * true enables dragging, expands the bar and hides the small header tabs; false disables
     * dragging, collapses the bar and shows the tabs.
     */
    override fun setSmallHeaderVisible(visible: Boolean) {
        setAppBarDragEnabled(visible)
        binding?.smallHeader?.setTabsVisible(!visible)
    }

    /**
     * Expanded uses the fixed navigation_app_bar_height; otherwise the bar wraps its content.
     * Reassigning layoutParams makes the change take effect.
     */
    private fun setAppBarHeight(expand: Boolean) {
        val params = binding?.appBar?.layoutParams
        if (expand) {
            params?.height = resources.getDimensionPixelSize(R.dimen.navigation_app_bar_height)
        } else {
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        binding?.appBar?.layoutParams = params
    }

    private fun setAppBarDragEnabled(enabled: Boolean) {
        binding?.appBar?.let { appBarLayout ->
            val layoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            // Requires the app bar's CoordinatorLayout behavior to be AppBarBehavior, otherwise
            // this throws ClassCastException.
            val behavior = layoutParams.behavior as AppBarBehavior
            behavior.dragEnabled = enabled
            // Posted so the expand or collapse runs after the pending layout pass.
            appBarLayout.post {
                appBarLayout.setExpanded(enabled)
            }
        }
    }

    override fun setSearchVisibility(visible: Boolean) {
        binding?.bottomNavigation?.setVisibleAnimated(visible, false)
    }

    // Shows the toolbar and, on the portfolio screen, the header matching the app bar state.
    private fun updateToolbarState() {
        binding?.toolbar?.setVisible(true)
        // Off portfolio, both headers are gone and the bar gets its fixed height; on portfolio
        // while Connected, the bar wraps content and returns early; on portfolio while not
        // Connected, only the fixed height is applied.
        if (!isPortfolioDestination) {
            binding?.smallHeader?.setGone(true)
            binding?.fragmentContainer?.setGone(true)
        } else if (connectionStateValue == AppEvents.ConnectionState.Connected) {
            when (appBarState) {
                // The small header is shown only when the bar has left the expanded or idle state,
                // e.g. COLLAPSED.
                AppBarState.EXPANDED, AppBarState.IDLE -> binding?.smallHeader?.setGone(true)
                else -> binding?.smallHeader?.setVisible(true)
            }
            binding?.fragmentContainer?.setVisible(true)
            setAppBarHeight(false)
            return
        }
        setAppBarHeight(true)
    }

    // Logs out from the login-related destination when the flag set by setLoading is on.
    private fun handleLoginBack(): Boolean {
        val controller = navController ?: return false
        if (controller.currentDestination?.id != 2131362086 || !isInitialized) {
            return false
        }
        // onLogin finishes the activity and ends the process, so true tells callers to stop their
        // own back handling.
        onLogin()
        return true
    }

    fun resetToHome() {
        // Selects a fixed bottom item; the toolbar update is posted so it runs in a later
        // main-thread message, after the selection is handled.
        binding?.bottomNavigation?.selectedItemId = 2131362693
        Handler().post { updateToolbarState() }
    }

    override fun onLogin() {
        // Cleared before disconnecting, so a Disconnected emission caused by the disconnect does
        // not re-enter onLogin through the connection observer.
        isActive = false
        logOutUtil.cancelTimer()
        navigationViewModel.transport.disconnect()
        val intent = Intent(this, AuthorizationActivity::class.java)
        intent.putExtra("ON_LOGIN", true)
        startActivity(intent)
        finish()
        val packageManager: PackageManager = applicationContext.packageManager
        // Throws if the package has no launch intent.
        val intent1: Intent = packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)!!
        val mainIntent = Intent
            .makeRestartActivityTask(intent1.component)
        applicationContext.startActivity(mainIntent)
        exitProcess(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Removes any fragments already attached before super.onCreate runs.
        supportFragmentManager.fragments.forEach { fragment ->
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
        super.onCreate(savedInstanceState)
        val bindingInternal = ActivityNavigationBinding.inflate(layoutInflater).also { binding = it }
        val view = bindingInternal.root
        setContentView(view)

        headerViewModel.setServiceListener()

        // The full header fragment is replaced on every creation, including recreation after a
        // configuration change.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, FullHeaderFragment())
            .commit()

        // With saved state, bottom navigation setup waits for onRestoreInstanceState.
        if (savedInstanceState == null) {
            setupBottomNavigationBar()
            setAppBarDragEnabled(true)
        }

        LogOutUtil({ finish() }, lifecycle)

        val navController = navHostFragment.navController
        // Destinations in this set get no Up arrow in the action bar.
        val topLevelDestinations = setOf(
            R.id.portfolioFragment,
            R.id.pinSettingFragment,
            R.id.authorizationFragment,
            R.id.settingsFragment,
            R.id.tabsFavoritesFragment
        )
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations).build()

        setSupportActionBar(binding?.toolbar)
        setupActionBarWithNavController(navController, appBarConfiguration)

        binding?.appBar?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(state: AppBarState) {
                appBarState = state
                // Only the portfolio screen while Connected reacts; elsewhere the state is
                // recorded but the header is left alone.
                if (isPortfolioDestination && connectionStateValue == AppEvents.ConnectionState.Connected) {
                    when (state) {
                        AppBarState.EXPANDED, AppBarState.IDLE -> binding?.smallHeader?.setGone(true)
                        AppBarState.COLLAPSED -> binding?.smallHeader?.setVisible(true)
                    }
                }
            }
        })

        // A code asked for during the session is entered on the second-factor screen.
        navigationViewModel.askPinState.observe(this) {
            // Any emission triggers the navigation; the emitted value is not read.
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.twoFactorFragment)
        }

        navigationViewModel.connectionState.observe(this) { state ->
            connectionStateValue = state
            if (isActive) {
                // Connected and Reconnect share one colour resource and every other state uses
                // another; the status bar uses its own pair, which shares that other-state
                // resource.
                val colorRes =
                    if (state != AppEvents.ConnectionState.Connected && state != AppEvents.ConnectionState.Reconnect) {
                        2131100360
                    } else {
                        2131099689
                    }
                val color = ContextCompat.getColor(this, colorRes)
                // Redraws the cached title so the title functions can swap between the stored text
                // and a status text.
                if (subTitle.isNotEmpty()) {
                    showTitleAndSubtitle(title, subTitle, titleMultiLine, titleTextSizeFactor)
                } else {
                    showTitle(title, titleMultiLine, titleTextSizeFactor)
                }
                binding?.viewStatusBar?.setBackgroundColor(ContextCompat.getColor(this, colorRes))
                window.statusBarColor = ContextCompat.getColor(
                    this,
                    if (state == AppEvents.ConnectionState.Connected || state == AppEvents.ConnectionState.Reconnect) {
                        2131100394
                    } else {
                        2131100360
                    }
                )
                binding?.collapsingToolbar?.setContentScrimColor(color)
                binding?.appBar?.setBackgroundColor(color)
                binding?.collapsingToolbar?.setBackgroundColor(color)
                binding?.collapsingToolbar?.backgroundTintList =
                    AppCompatResources.getColorStateList(this, colorRes)
            }
            // Runs even when inactive, so header layout always follows the connection state.
            updateHeaderVisibility()
            when {
                state == AppEvents.ConnectionState.Connected -> {
                    logOutUtil.cancelTimer()
                    updateToolbarState()
                }

                state == AppEvents.ConnectionState.Reconnect -> {
                    // Leaves the destinations that cannot stay open while reconnecting
                    navControllerState?.value?.let { controller ->
                        if (arrayOf(2131362624, 2131362643).contains(controller.currentDestination?.id)) {
                            controller.popBackStack()
                        }
                    }
                    // If Connected does not arrive before the timer expires, its callback calls
                    // onLogin.
                    logOutUtil.launchTimer()
                }

                // ReconnectionFailed always calls onLogin; Disconnected does so only while
                // isActive, because && binds tighter than ||.
                state == AppEvents.ConnectionState.ReconnectionFailed ||
                        state == AppEvents.ConnectionState.Disconnected && isActive -> onLogin()
            }
        }

        toolbar = binding?.toolbar

        // Falls back to the activity if applicationContext is null.
        reviewManager = ReviewManagerFactory.create(applicationContext ?: this)

        reviewManager.requestReviewFlow().addOnCompleteListener { task ->
            reviewInfo = if (task.isSuccessful) {
                task.result
            } else {
                null
            }
        }

        // Both brokerage and IIS updates are ignored unless the portfolio destination is shown.
        portfolioEventListener.getBrokerageStateUpdate {
            if (isPortfolioDestination) {
                setPortfolioState(it)
            }
        }
        portfolioEventListener.getIISStateUpdate {
            if (isPortfolioDestination) {
                setPortfolioState(it)
            }
        }

        // After 200 ms, resetToHome selects the fixed bottom item once the bottom navigation has
        // been set up.
        binding?.root?.postDelayed({
            resetToHome()
        }, 200)

        lifecycleScope.launch {
            // The collectors run while the activity is at least CREATED and are cancelled when it
            // is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    headerViewModel.calcPeriod.collect {
                        binding?.smallHeader?.setPeriod(
                            getString(
                                if (it == PortfolioCalcPeriod.ALL_TIME) R.string.revenue_all else R.string.revenue_day
                            )
                        )
                    }
                }

                launch {
                    headerViewModel.selectedTab.collect { tab ->
                        binding?.smallHeader?.tabLayout?.getTabAt(tab.index)?.select()
                        binding?.smallHeader?.setActiveTab(tab.index)
                    }
                }

                launch {
                    headerViewModel.headerItem.collect { headerItem ->
                        binding?.smallHeader?.setHeaderWithItem(headerItem)
                    }
                }
            }

        }

        binding?.smallHeader?.onPeriodBtnClick = {
            headerViewModel.togglePeriod()
        }

        binding?.smallHeader?.onCurrencyBtnClick = {
            headerViewModel.switchCurrency()
        }

        binding?.smallHeader?.tabLayout?.addOnTabSelectedListener(object : TabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                // Position 0 maps to BROKERAGE and any other position, e.g. 1, maps to IIS.
                val selectedTab =
                    if (tab.position != 0) PortfolioTab.IIS else PortfolioTab.BROKERAGE
                headerViewModel.onTabSelected(selectedTab)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item navigates to the destination whose id matches the menu item id.
        return NavigationUI.onNavDestinationSelected(
            item,
            Navigation.findNavController(this, R.id.nav_host_fragment)
        )
    }

    override val appBarLayout: AppBarLayout
        get() = binding!!.appBar

    override fun onResume() {
        super.onResume()
        val touchIdService: ITouchIdService = navigationViewModel.touchIdService
        val isTouchIdAvailable: Boolean = touchIdService.touchIdAvailable()
        // The settings screen is offered only when biometrics are available, not yet enabled and
        // not required before, and only from portfolioFragment; this is checked on every resume.
        if (isTouchIdAvailable && !touchIdService.isTouchIdEnabled() && touchIdService.bioWasRequired()
                .not()
        ) {
            navController?.let { controller ->
                if (controller.currentDestination?.id == R.id.portfolioFragment) {
                    controller.navigate(R.id.touchIdSettingsFragment)
                }
            }
        }
    }

    override fun onReviewRequested() {
        val appSettingsService = GlobalContext.get().get<IAppSettingsService>()
        val reviewAccess = appSettingsService.load("REVIEW_ACCESS")
        // A stored "-1" blocks the prompt; a missing value counts as 1, so it passes.
        if ((if (reviewAccess.isNullOrEmpty()) 1 else reviewAccess.toInt()) == -1) return

        val reviewCounter = appSettingsService.load("REVIEW_COUNTER")
        // A missing counter counts as 0; fewer than 3, e.g. "2", returns. A non-numeric value
        // makes toInt throw.
        if ((if (reviewCounter.isNullOrEmpty()) 0 else reviewCounter.toInt()) < 3) return

        reviewInfo?.let {
            reviewManager.launchReviewFlow(this, it)
            // "-1" is saved only when reviewInfo exists, so the flow is launched at most once
            // while the setting is kept.
            appSettingsService.save("REVIEW_ACCESS", "-1")
        }
    }

    override fun onStart() {
        super.onStart()
        navigationViewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        navigationViewModel.onStop()
    }

    override fun onBackPressed() {
        val dispatcher = onBackPressedDispatcher
        // Callbacks registered by fragments take priority over the steps below.
        if (dispatcher.hasEnabledCallbacks()) {
            dispatcher.onBackPressed()
            return
        }

        if (handleLoginBack()) {
            return
        }

        val currentNavController = navController ?: return
        val currentDestinationId = currentNavController.currentDestination?.id
        // On the SMS code screen, back is consumed and nothing happens.
        if (currentDestinationId == R.id.smsCodeFragment) {
            navHostFragment.findNavController()
            return
        }

        navHostFragment.findNavController()

        // A destination without a label leaves back unhandled.
        val currentDestinationLabel = currentNavController.currentDestination?.label ?: return

        // The five top-level screens are matched by label; on them back finishes the activity, and
        // elsewhere it navigates up.
        val needFinishActivity =
            currentDestinationLabel == getString(R.string.fragment_label_authorization) ||
                    currentDestinationLabel == getString(R.string.fragment_label_pin_setting) || currentDestinationLabel == getString(
                R.string.fragment_label_portfolio
            ) || currentDestinationLabel == getString(R.string.fragment_label_settings) ||
                    currentDestinationLabel == getString(R.string.fragment_label_tabs_favorites)

        if (needFinishActivity) {
            super.onBackPressed()
        } else {
            currentNavController.navigateUp()
        }
    }

    override fun setLoading(isLoading: Boolean) {
        // isActive is cleared for either value; isLoading becomes the flag that handleLoginBack
        // checks.
        isActive = false
        isInitialized = isLoading
    }

    override fun onCancelled() {
        Navigation.findNavController(this, R.id.nav_host_fragment).navigateUp()
    }

    override fun pressBack() = onBackPressed()

    /**
     * withAnimation is ignored and the small header is always shown.
     */
    override fun statusVisibilityChanged(withAnimation: Boolean) = setSmallHeaderVisible(true)

    override fun onPortfolioTabChanged() = updateToolbarState()

    override fun onSearchVisibilityChanged(isSearchVisible: Boolean) = setSearchVisibility(isSearchVisible)

    private fun setupBottomNavigationBar() {
        // One graph per bottom tab, in the tab order passed to setupWithGraphs.
        val navGraphIds = listOf(
            R.navigation.nav_portfolio,
            R.navigation.nav_globe_arrow,
            R.navigation.nav_home,
            R.navigation.nav_search,
            R.navigation.nav_settings
        )

        val controller = NavController.OnDestinationChangedListener { _, destination, _ ->
            isPortfolioDestination = destination.id == R.id.portfolioFragment
            updateToolbarState()
            if (!destination.label.isNullOrEmpty()) {
                showTitle(destination.label.toString())
            }
            val id = destination.id
            // Dragging is allowed only on the five top-level destinations listed in onCreate.
            setAppBarDragEnabled(
                id == R.id.portfolioFragment || id == R.id.pinSettingFragment ||
                        id == R.id.authorizationFragment || id == R.id.settingsFragment ||
                        id == R.id.tabsFavoritesFragment
            )
            // Destinations shown without the bottom navigation
            val showBottomNavigation = when (destination.id) {
                R.id.twoFactorFragment, 2131362645, 2131363118, 2131362627, 2131362626, 2131362624,
                2131362623, 2131362629, 2131362136, 2131362576, 2131361933, 2131362086, 2131363117,
                2131363339, R.id.touchIdSettingsFragment, 2131363338, 2131362641, 2131362643,
                2131362640 -> false

                else -> true
            }
            binding?.bottomNavigation?.setVisibleAnimated(showBottomNavigation, false)
        }

        navControllerState = binding?.bottomNavigation?.setupWithGraphs(
            navGraphIds,
            supportFragmentManager,
            R.id.mainContainer,
            intent,
            controller
        )
        // Each emitted controller gets a configuration built from its own graph, whose start
        // destination is its only top-level destination.
        navControllerState?.observe(this) { navController ->
            setupActionBarWithNavController(navController, AppBarConfiguration(navController.graph))
        }
    }

    override fun showTitle(title: String, multiLine: Boolean, factor: Float) {
        this.title = title
        this.subTitle = ""
        this.titleMultiLine = multiLine
        this.titleTextSizeFactor = factor

        updateHeaderVisibility()

        binding?.textViewTitle?.setGone(false)
        binding?.textViewSubtitle?.setGone(false)

        // While not Connected, the collapsing title shows a status text and the cached title waits
        // for the next redraw.
        if (connectionStateValue != AppEvents.ConnectionState.Connected) {
            binding?.collapsingToolbar?.title = when (connectionStateValue) {
                AppEvents.ConnectionState.Reconnect -> getString(R.string.status_updating)
                else -> getString(R.string.network_error)
            }
            return
        }

        if (multiLine) {
            binding?.textViewTitle?.apply {
                setVisible(false)

                // A title wider than the available space gets 12sp across several lines; otherwise
                // 20sp on one line.
                val size = if ((isTitleTooLong(title, factor))) {
                    this.isSingleLine = false

                    12f
                } else {
                    this.isSingleLine = true

                    20f
                }

                setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                requestLayout()

                text = title
                // A blank collapsing title leaves the separate title view as the only visible
                // title.
                binding?.collapsingToolbar?.title = " "
            }
        } else {
            binding?.collapsingToolbar?.let { collapsingToolbar ->
                collapsingToolbar.title =
                    if (connectionStateValue == AppEvents.ConnectionState.Connected) {
                        // On the portfolio screen the collapsing title is a blank space.
                        if (isPortfolioDestination) {
                            " "
                        } else {
                            title
                        }
                    } else {
                        when (connectionStateValue) {
                            AppEvents.ConnectionState.Reconnect -> getString(R.string.status_updating)
                            else -> getString(R.string.network_error)
                        }
                    }
            }
        }
    }

    override fun showTitleAndSubtitle(
        title: String, subTitle: String, multiline: Boolean, factor: Float
    ) {
        this.title = title
        this.subTitle = subTitle
        this.titleMultiLine = multiline
        this.titleTextSizeFactor = factor

        // While not Connected, the status text replaces both views, as in showTitle.
        if (connectionStateValue != AppEvents.ConnectionState.Connected) {
            binding?.textViewTitle?.setGone(false)
            binding?.textViewSubtitle?.setGone(false)

            binding?.collapsingToolbar?.title = when (connectionStateValue) {
                AppEvents.ConnectionState.Reconnect -> getString(R.string.status_updating)
                else -> getString(R.string.network_error)
            }
            return
        }

        binding?.apply {
            textViewTitle.setVisible(false)
            textViewSubtitle.setVisible(false)

            textViewTitle.isSingleLine = !multiline
            // Multi-line allows at most two lines; 12sp is used only when it is multi-line and the
            // title is too long, otherwise 20sp.
            if (multiline) textViewTitle.maxLines = 2

            if (multiline && (isTitleTooLong(
                    title,
                    factor
                ))
            ) {
                textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            } else {
                textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
            textViewTitle.requestLayout()

            textViewTitle.text = title
            textViewSubtitle.text = subTitle

            collapsingToolbar.title = " "
        }
    }

    override fun clearTitle() {
        toolbar?.setNavigationIcon(2131230973)
    }

    override fun clearSubtitle() {}

    override fun finish() {
        // Обработка закрытия
        headerViewModel.onStop()

        // onLogin also finishes through here, so headerViewModel.onStop runs on logout as well.
        super.finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    fun setPortfolioState(state: PortfolioStates) {
        // Initial or null-limit states for the current tab hide the small header; e.g.
        // BrokerageInitial with tab 0 hides it, with tab 1 does nothing. Any-limit or empty-limit
        // states for the current tab show it, and every other case changes nothing.
        when (state) {
            is PortfolioStates.BrokerageInitial, is PortfolioStates.BrokerageNullLimits -> {
                if (portfolioEventListener.currentTabPosition != 0) return
            }

            is PortfolioStates.IISInitial, is PortfolioStates.IISNullLimits -> {
                if (portfolioEventListener.currentTabPosition != 1) return
            }

            else -> {
                val showSmallHeader = when (state) {
                    is PortfolioStates.BrokerageAnyLimits, is PortfolioStates.BrokerageEmptyLimits ->
                        portfolioEventListener.currentTabPosition == 0

                    is PortfolioStates.IISAnyLimits, is PortfolioStates.IISEmptyLimits ->
                        portfolioEventListener.currentTabPosition == 1

                    else -> false
                }
                if (showSmallHeader) {
                    setSmallHeaderVisible(true)
                }
                return
            }
        }

        setSmallHeaderVisible(false)
    }

    private fun updateHeaderVisibility() {
        // The full header fragment appears only on the portfolio screen while Connected; otherwise
        // both headers are gone and the bar gets its fixed height.
        if (isPortfolioDestination && connectionStateValue == AppEvents.ConnectionState.Connected) {
            binding?.fragmentContainer?.setVisible(true)
            binding?.smallHeader?.setVisible(false)

            setAppBarHeight(false)
        } else {
            binding?.fragmentContainer?.setGone(true)
            binding?.smallHeader?.setGone(true)

            setAppBarHeight(true)
        }
    }

    private fun isTitleTooLong(title: String, factor: Float): Boolean {
        val paint = Paint()
        paint.textSize = resources.getDimensionPixelSize(R.dimen.navigation_toolbar_text_size)
            .toFloat()

        val bounds = Rect()
        // Measures the title in pixels at the toolbar text size, without the factor applied.
        paint.getTextBounds(title, 0, title.length, bounds)
        val titleTextWidth = bounds.width()

        return binding?.let { binding ->
            val toolbarButtonsWidth =
                resources.getDimensionPixelSize(R.dimen.navigation_toolbar_button_size).toFloat()
            val toolbarTextMargin =
                resources.getDimensionPixelSize(R.dimen.navigation_toolbar_text_margin).toFloat()
            // Limit is root width minus button size, margin and factor; e.g. 1080 - 144 - 48 - 0 =
            // 888 px. Before the root is measured its width is 0, the limit is negative, and every
            // title counts as too long.
            return titleTextWidth > binding.root.measuredWidth - toolbarButtonsWidth - toolbarTextMargin - factor
        } ?: false
    }
}
