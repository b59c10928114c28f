package com.dorbero.invest.ui

import android.app.Activity
import com.dorbero.invest.AppDriver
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

/** F10 rate the app: the main screen offers Play's in-app review once, when the counter of successful orders says so. */
@RunWith(RobolectricTestRunner::class)
class RateAppJobsTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun theReviewIsOfferedOnceWhenThreeOrdersHaveGoneThrough() {
        val main = AppDriver.logIn()
        var launches = 0
        // Play's own test double stands for the Play Store, which Robolectric's device has not.
        val play = object : FakeReviewManager(main) {
            override fun launchReviewFlow(activity: Activity, info: ReviewInfo) = super.launchReviewFlow(activity, info).also { launches++ }
        }
        NavigationActivity::class.java.getDeclaredField("reviewManager").apply { isAccessible = true }.set(main, play)
        NavigationActivity::class.java.getDeclaredField("reviewInfo").apply { isAccessible = true }.set(main, play.requestReviewFlow().result)
        val settings = GlobalContext.get().get<IAppSettingsService>()
        settings.save("REVIEW_COUNTER", "2")
        main.onReviewRequested()
        assertEquals(0, launches)
        settings.save("REVIEW_COUNTER", "3")
        main.onReviewRequested()
        main.onReviewRequested()
        assertEquals(1, launches)
        assertEquals("-1", settings.load("REVIEW_ACCESS"))
    }
}
