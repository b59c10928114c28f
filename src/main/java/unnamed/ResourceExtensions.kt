/*
 * Resolves string and color resource ids through a Context fetched from the global Koin container
 * on each call, so Koin must already be started.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import org.koin.core.context.GlobalContext

private val appContext: Context
    get() = GlobalContext.get().get()

fun Int.getStringRes(): String = appContext.getString(this)

fun Int.color(): Int = ContextCompat.getColor(appContext, this)
