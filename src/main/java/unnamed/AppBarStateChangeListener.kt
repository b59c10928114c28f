/*
 * Turns app bar offset changes into three states, expanded, collapsed and in between. A subclass
 * gets onStateChanged only when the state differs from the last one it saw.
 */
package unnamed

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

enum class AppBarState {
    EXPANDED,
    COLLAPSED,
    IDLE,
}

/**
 * Reports the app bar's state each time it changes between expanded, collapsed and in between.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first offset in between reports nothing.
     */
    private var currentState = AppBarState.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> AppBarState.EXPANDED
            // For example, with a scroll range of 300, an offset of -300 gives COLLAPSED and an
            // offset of -150 gives IDLE.
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> AppBarState.COLLAPSED
            else -> AppBarState.IDLE
        }
        if (state != currentState) {
            currentState = state
            onStateChanged(state)
        }
    }

    abstract fun onStateChanged(state: AppBarState)
}
