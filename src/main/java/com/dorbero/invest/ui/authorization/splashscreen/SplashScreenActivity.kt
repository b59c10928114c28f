/*
 * On every launch, checks the settings service for a first-open flag and, when it is absent, saves
 * it and then runs FirstOpenSetup. It then opens the authorization screen and finishes itself, so
 * back navigation never returns here.
 */
package com.dorbero.invest.ui.authorization.splashscreen

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.dorbero.invest.ui.authorization.AuthorizationActivity
import org.koin.core.context.GlobalContext
import unnamed.FirstOpenSetup
import unnamed.SplashNavigation

class SplashScreenActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolve the settings service from the global Koin container
        val settings = GlobalContext.get().get<IAppSettingsService>()

        // A null or empty value counts as first launch; saving "1" before the setup runs keeps
        // later launches from repeating it.
        if (settings.load("first_open").isNullOrEmpty()) {
            settings.save("first_open", "1")
            FirstOpenSetup(4).run()
        }

        val intent = Intent(this, AuthorizationActivity::class.java)
        SplashNavigation.intentConfig(intent)
        startActivity(intent)
        finish()
    }
}
