package unnamed

import io.appmetrica.analytics.AppMetrica

/**
 * Reports an analytics event with one attribute, as the screens do with AppMetrica directly.
 */
object EventLogger {
    @JvmStatic
    fun logEvent(key: String, value: String, event: String) {
        AppMetrica.reportEvent(event, hashMapOf<String, Any>(key to value))
    }
}
