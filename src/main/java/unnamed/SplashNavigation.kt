package unnamed

import android.content.Intent

/**
 * Prepares the splash screen's intent for AuthorizationActivity; the intent needs nothing beyond its target.
 */
object SplashNavigation {
    fun intentConfig(intent: Intent) = Unit
}
