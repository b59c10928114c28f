/*
 * Tests when the main screen offers the in-app review. After log-in, reflection puts a fake review
 * manager into NavigationActivity, and the fake counts each launchReviewFlow call in launches. One
 * test starts the stored counter at 2, places a buy order through the order form and its confirm
 * screen, and then expects a launch. The other calls onReviewRequested directly at counters 2 and
 * 3. Each test calls logIn before any review request, so the fake is in place before the activity
 * uses it.
 */
package com.dorbero.invest.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.instrument.InstrumentFragmentDirections
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.confirm.NewOrderConfirmFragment
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stubs.StubServerRule

/** Rating the app: the main screen offers Play's in-app review once, when the counter of successful orders says so. */
@RunWith(RobolectricTestRunner::class)
class RateAppJobsTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * JUnit creates a new instance for each test, so this count starts at 0 in every test.
     */
    private var launches = 0

    /** Logs in; Play's own test double stands for the Play Store, which Robolectric's device has not. */
    private fun logIn(): NavigationActivity {
        val main = AppDriver.logIn()
        val play = object : FakeReviewManager(main) {
            override fun launchReviewFlow(activity: Activity, info: ReviewInfo) = super.launchReviewFlow(activity, info).also { launches++ }
        }
        // The names must match NavigationActivity's private fields. Otherwise getDeclaredField
        // throws NoSuchFieldException and the test fails before it drives anything.
        NavigationActivity::class.java.getDeclaredField("reviewManager").apply { isAccessible = true }.set(main, play)
        // The fake's requestReviewFlow task is already complete, so its result can be read at once
        // without waiting.
        NavigationActivity::class.java.getDeclaredField("reviewInfo").apply { isAccessible = true }.set(main, play.requestReviewFlow().result)
        return main
    }

    @Test
    fun theThirdOrderThatGoesThroughOffersTheReview() {
        val main = logIn()
        val settings = GlobalContext.get().get<IAppSettingsService>()
        // Starting from 2, the single order below brings the counter to 3. The other test shows
        // that 3 is the first value at which a launch happens.
        settings.save("REVIEW_COUNTER", "2")
        // The new-order screen as the instrument card's buy button opens it.
        AppDriver.openTab(main, R.id.nav_portfolio)
        main.navController!!.navigate(R.id.newOrderDest,
            InstrumentFragmentDirections.actionToNewOrderWithoutQuery(NewOrderOperation.BUY, "TQBR", "SBER", false, false, "").arguments)
        fun screen() = AppDriver.shown(main)
        // This returns null until the host nested in the new-order screen has a primary fragment
        // with a view. The wait below polls for exactly that.
        fun form() = (screen().childFragmentManager.findFragmentById(R.id.new_order_navigation_host) as? NavHostFragment)
            ?.childFragmentManager?.primaryNavigationFragment?.view
        AppDriver.waitUntil { form() != null }
        form()!!.findViewById<EditText>(R.id.etNewOrderCountLot).setText("2")
        form()!!.findViewById<EditText>(R.id.etNewOrderEditablePriceValue).setText("241.00")
        val submit = form()!!.findViewById<View>(R.id.submitButton)
        AppDriver.waitUntil { submit.isEnabled }
        submit.performClick()
        AppDriver.waitUntil { (screen() as? NewOrderConfirmFragment)?.view != null }
        screen().requireView().findViewById<View>(R.id.buttonConfirm).performClick()
        // The launch comes some time after the confirmation, so launches is polled rather than
        // asserted at once.
        AppDriver.waitUntil { launches > 0 }
        // One confirmed order moved the counter from 2 to 3, and after the review is offered
        // REVIEW_ACCESS is expected to read "-1".
        assertEquals("3", settings.load("REVIEW_COUNTER"))
        assertEquals("-1", settings.load("REVIEW_ACCESS"))
    }

    @Test
    fun theReviewIsOfferedFromThreeOrdersOnAndOnlyOnce() {
        val main = logIn()
        val settings = GlobalContext.get().get<IAppSettingsService>()
        settings.save("REVIEW_COUNTER", "2")
        main.onReviewRequested()
        assertEquals(0, launches)
        settings.save("REVIEW_COUNTER", "3")
        // Two requests at 3 give a single launch, so the review is offered once and not once per
        // request.
        main.onReviewRequested()
        main.onReviewRequested()
        assertEquals(1, launches)
    }
}
