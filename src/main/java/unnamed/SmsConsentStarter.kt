package unnamed

import android.content.Context
import com.google.android.gms.auth.api.phone.SmsRetriever

/**
 * Asks Play services for the next code SMS through the user-consent screen.
 */
class SmsConsentStarter(private val context: Context) {
    fun start() {
        SmsRetriever.getClient(context).startSmsUserConsent(null)
    }
}
