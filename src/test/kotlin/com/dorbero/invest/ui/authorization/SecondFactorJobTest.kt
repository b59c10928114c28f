/*
 * Tests the SMS second factor on TwoFactorFragment, which follows the sms user's password log-in.
 * The code reaches the screen in two ways. It can be typed through AppDriver.enterCode. It can
 * also come from an SMS Retriever broadcast, whose consent intent the activity starts for a
 * result; the test then hands the SMS text back as that result. A correct code must start
 * NavigationActivity. A wrong one shows a toast, clears the input and keeps the same fragment. A
 * five-digit entry must not be sent.
 */
package com.dorbero.invest.ui.authorization

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.authorization.twofactor.TwoFactorFragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StubServerRule

/** The second factor at log-in. */
@RunWith(RobolectricTestRunner::class)
class SecondFactorJobTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun theCodeFromTheSmsCompletesTheLogIn() {
        val authorization = AppDriver.start()
        AppDriver.submitLogin(authorization, "sms", "sms123")
        // 123456 is the code that this user's log-in accepts, as the same value completes it in
        // every test here.
        AppDriver.enterCode(authorization, "123456")
        assertEquals(NavigationActivity::class.java.name, AppDriver.nextStarted(authorization).component?.className)
    }

    @Test
    fun theCodeIsTakenFromTheSmsTheUserLetsTheAppRead() {
        val authorization = AppDriver.start()
        AppDriver.submitLogin(authorization, "sms", "sms123")
        AppDriver.waitUntil { AppDriver.currentFragment(authorization) is TwoFactorFragment }
        // Play services has caught the SMS and asks the user's consent to hand it over.
        authorization.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, Intent("consent")), SmsRetriever.SEND_PERMISSION)
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // consent activity can have been started.
        shadowOf(Looper.getMainLooper()).idle()
        // This list holds only starts made for a result, so the consent start is taken from it.
        // The check below reads the same start again from the list of all started activities.
        val consent = shadowOf(authorization).nextStartedActivityForResult.intent
        assertEquals("consent", shadowOf(authorization).nextStartedActivity.action)
        // receiveResult matches the pending request by that intent and delivers RESULT_OK with the
        // SMS text, and the app is expected to take the six digits from that text.
        shadowOf(authorization).receiveResult(consent, Activity.RESULT_OK,
            Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code 123456"))
        assertEquals(NavigationActivity::class.java.name, AppDriver.nextStarted(authorization).component?.className)
    }

    @Test
    fun aWrongCodeIsRefusedAndTheRightOneIsTakenOnTheSameScreen() {
        val authorization = AppDriver.start()
        AppDriver.submitLogin(authorization, "sms", "sms123")
        AppDriver.enterCode(authorization, "000000")
        // The fragment is captured now, so the test can later show that the wrong code did not
        // replace it.
        val screen = AppDriver.currentFragment(authorization)
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == authorization.getString(R.string.authorization_wrong_two_factor) }
        assertNull(shadowOf(authorization).nextStartedActivity)
        // The input is cleared after the refusal, and the same field then takes the right code.
        AppDriver.waitUntil { screen.requireView().findViewById<EditText>(R.id.input).text.isEmpty() }
        assertSame(screen, AppDriver.currentFragment(authorization))
        AppDriver.enterCode(authorization, "123456")
        assertEquals(NavigationActivity::class.java.name, AppDriver.nextStarted(authorization).component?.className)
    }

    @Test
    fun theCodeGoesOutOnlyOnceItHasItsSixDigits() {
        val authorization = AppDriver.start()
        AppDriver.submitLogin(authorization, "sms", "sms123")
        // Sent at five digits, the code would be refused before the whole one is read.
        AppDriver.enterCode(authorization, "12345")
        AppDriver.enterCode(authorization, "123456")
        assertEquals(NavigationActivity::class.java.name, AppDriver.nextStarted(authorization).component?.className)
        // No toast at all means no refusal came back for the five-digit entry.
        assertNull(ShadowToast.getLatestToast())
    }
}
