package unnamed

import android.content.Intent
import android.net.Uri
import com.solnerix.gpbkmmcore.services.gpbsettings.AdditionalSettings

/**
 * A message to the broker in the user's mail app: the broker's address, subject and body from the
 * settings, with text added to the body; with chooser the user picks the app.
 */
fun buildIntent(settings: AdditionalSettings, text: String, chooser: Boolean): Intent {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${settings.mailTo}"))
        .putExtra(Intent.EXTRA_SUBJECT, settings.mailSubject)
        .putExtra(Intent.EXTRA_TEXT, settings.mailBody + text)
    return if (chooser) Intent.createChooser(intent, null) else intent
}
