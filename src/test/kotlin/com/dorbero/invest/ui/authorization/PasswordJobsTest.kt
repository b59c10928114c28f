/*
 * Drives the authorization activity through password recovery, a password change that the server
 * demands, and registration. Recovery goes from the log-in's recover button to the phone form,
 * then to PIN entry, then to a result screen that shows the new temporary password. The change
 * flow logs in as the change user, saves a new password and dismisses the success dialog. It then
 * expects NavigationActivity, and the stub's state must hold the new password. A second change
 * test shows that both form refusals leave the stored password unchanged. Registration must load
 * the server's page in a WebView with JavaScript enabled.
 */
package com.dorbero.invest.ui.authorization

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.webkit.WebView
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.authorization.changepassword.ChangePasswordFragment
import com.dorbero.invest.ui.authorization.registration.RegistrationFragment
import com.dorbero.invest.ui.authorization.requestpassword.RequestPasswordFragment
import com.dorbero.invest.ui.authorization.requestpassword.RequestPasswordResultFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServerRule

/** Recovering a forgotten password, changing it when the server asks, the registration page. */
@RunWith(RobolectricTestRunner::class)
class PasswordJobsTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * The view is looked up in whichever fragment is current when the call runs, so after a screen
     * change it finds the new screen's view. The cast to T is taken from the call site.
     */
    private fun <T : View> AuthorizationActivity.view(id: Int): T = AppDriver.currentFragment(this).requireView().findViewById(id)

    @Test
    fun aForgottenPasswordIsRecoveredWithTheCodeFromTheSms() {
        val authorization = AppDriver.start()
        authorization.view<EditText>(R.id.editTextLogin).setText("demo")
        // The test waits for the recover button to become enabled after the login is typed, then
        // clicks it.
        AppDriver.waitUntil { authorization.view<Button>(R.id.buttonRecover).isEnabled }
        authorization.view<Button>(R.id.buttonRecover).performClick()
        AppDriver.waitUntil { AppDriver.currentFragment(authorization) is RequestPasswordFragment }
        authorization.view<EditText>(R.id.editTextField).setText("9990000001")
        AppDriver.waitUntil { authorization.view<Button>(R.id.buttonRequestPasswordConfirm).isEnabled }
        authorization.view<Button>(R.id.buttonRequestPasswordConfirm).performClick()
        // The PIN layout appears on the same screen after the phone number is confirmed, so the
        // test waits for visibility rather than for a new fragment.
        AppDriver.waitUntil { authorization.view<View>(R.id.constraintLayoutPinLayout).isShown }
        // No button is pressed after the six digits are typed, and the wait below expects the
        // result screen to follow from the text alone.
        authorization.view<EditText>(R.id.editTextPin).setText("654321")
        AppDriver.waitUntil { AppDriver.currentFragment(authorization) is RequestPasswordResultFragment }
        // The result text is expected to contain Temp1234, the password that the server gave out.
        AppDriver.waitUntil { authorization.view<TextView>(R.id.textView).text.contains("Temp1234") }
    }

    @Test
    fun theServerAsksForANewPasswordAndTheLogInGoesOnWithIt() {
        val authorization = AppDriver.start()
        // The server answers this user's log-in by demanding a new password, so
        // ChangePasswordFragment opens instead of the main screen.
        AppDriver.submitLogin(authorization, "change", "old123")
        AppDriver.waitUntil { AppDriver.currentFragment(authorization) is ChangePasswordFragment }
        authorization.view<EditText>(R.id.editTextNewPassword).setText("New12345")
        authorization.view<EditText>(R.id.editTextNewPasswordRepeat).setText("New12345")
        authorization.view<Button>(R.id.buttonSave).performClick()
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
            authorization.getString(R.string.dialog_change_password_success_message) }
        // The success dialog is dismissed before NavigationActivity is expected to be the next
        // activity started.
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals(NavigationActivity::class.java.name, AppDriver.nextStarted(authorization).component?.className)
        // The server's user record shows that the new password reached it.
        assertEquals("New12345", stub.server.state.users["change"]!!.password)
    }

    @Test
    fun aNewPasswordThatRepeatsTheOldOneOrDiffersFromItsRepeatIsRefused() {
        val authorization = AppDriver.start()
        AppDriver.submitLogin(authorization, "change", "old123")
        AppDriver.waitUntil { AppDriver.currentFragment(authorization) is ChangePasswordFragment }
        authorization.view<EditText>(R.id.editTextNewPassword).setText("old123")
        authorization.view<Button>(R.id.buttonSave).performClick()
        // The error is read straight after the click with no wait, so this refusal happens on the
        // device before anything is sent.
        assertEquals(authorization.getString(R.string.screen_enter_error_old_and_first_new_coincide_name),
            authorization.view<TextInputLayout>(R.id.textInputLayoutNewPassword).error)
        authorization.view<EditText>(R.id.editTextNewPassword).setText("New12345")
        authorization.view<EditText>(R.id.editTextNewPasswordRepeat).setText("New12346")
        authorization.view<Button>(R.id.buttonSave).performClick()
        // A repeat that differs by one character puts its error on the confirm layout instead.
        assertEquals(authorization.getString(R.string.screen_enter_error_first_and_repeat_new_coincide_name),
            authorization.view<TextInputLayout>(R.id.textInputLayoutConfirmPassword).error)
        // One second of wall-clock time passes, so any request that had gone out would have
        // reached the server before its state is read.
        val end = System.currentTimeMillis() + 1000
        AppDriver.waitUntil { System.currentTimeMillis() > end }
        // The password is still old123, so neither refused attempt changed it on the server.
        assertEquals("old123", stub.server.state.users["change"]!!.password)
        assertNull(shadowOf(authorization).nextStartedActivity)
    }

    @Test
    fun registrationOpensTheWebCabinetFromTheServersSettings() {
        val authorization = AppDriver.start()
        // The wait is on the recover button and not on register; once recover is enabled, register
        // is clicked.
        AppDriver.waitUntil { authorization.view<Button>(R.id.buttonRecover).isEnabled }
        authorization.view<Button>(R.id.buttonRegister).performClick()
        AppDriver.waitUntil { AppDriver.currentFragment(authorization) is RegistrationFragment }
        val web = authorization.view<WebView>(R.id.webView)
        AppDriver.waitUntil { shadowOf(web).lastLoadedUrl != null }
        // The address is the register page on the local server, which the server's settings
        // supply.
        assertEquals("https://localhost:18443/register.html", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
    }
}
