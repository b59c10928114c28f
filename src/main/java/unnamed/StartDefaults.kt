package unnamed

import android.content.Intent

/**
 * Prepares AuthorizationActivity's intent for NavigationActivity; the intent needs nothing beyond its target.
 */
object StartDefaults {
    fun intentInit(intent: Intent) = Unit
}
