package unnamed

import com.google.android.material.tabs.TabLayout

/**
 * A tab listener for callers that only follow selection.
 */
abstract class TabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit
}
