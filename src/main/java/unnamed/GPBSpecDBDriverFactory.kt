package unnamed

import android.content.Context

/**
 * Opens the GPB spec database (ideas, instruments, images): the Android context and the database
 * file name.
 */
class GPBSpecDBDriverFactory(val context: Context, val name: String)
