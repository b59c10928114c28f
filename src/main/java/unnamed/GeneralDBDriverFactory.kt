package unnamed

import android.content.Context

/**
 * Opens the general (market cache) database: the Android context and the database file name.
 */
class GeneralDBDriverFactory(val context: Context, val name: String)
