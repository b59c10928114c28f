package com.dorbero.invest.ui.ideas

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

/** What the ideas, news and review tests read on the screen and how they tap and type there. */
internal object Screens {

    /** Selects a tab of the bottom navigation and waits until it shows a fragment of [type]. */
    fun openTab(main: NavigationActivity, itemId: Int, type: Class<out Fragment>): Fragment {
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = itemId
        return shown(main, type)
    }

    /** Waits until the selected tab shows a fragment of [type]. */
    fun <T : Fragment> shown(main: NavigationActivity, type: Class<T>): T {
        AppDriver.waitUntil { type.isInstance(AppDriver.currentFragment(main)) }
        return type.cast(AppDriver.currentFragment(main))!!
    }

    /** The shown texts under [view], in screen order. */
    fun texts(view: View): List<String> =
        if (!view.isShown) emptyList()
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /** The shown views of [type] under [view]. */
    fun <T : View> views(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view) && view.isShown) listOf(type.cast(view)!!) else emptyList()) +
            if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it), type) } else emptyList()

    /** The first list on [fragment]'s screen. */
    fun list(fragment: Fragment): RecyclerView = views(fragment.requireView(), RecyclerView::class.java).first()

    /** Waits until [row] shows its inner list and returns it. */
    fun innerList(row: View): RecyclerView {
        AppDriver.waitUntil { views(row, RecyclerView::class.java).isNotEmpty() }
        return views(row, RecyclerView::class.java).single()
    }

    /** Waits until a row of [list] shows [text], scrolling down to it, and returns that row. */
    fun row(list: RecyclerView, text: String): View {
        var row: View? = null
        AppDriver.waitUntil {
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }
            if (row == null && list.canScrollVertically(1)) list.scrollBy(0, list.height / 2)
            row != null
        }
        return row!!
    }

    /** Waits until [view] shows a text that contains [text]. */
    fun waitForText(view: View, text: String) = AppDriver.waitUntil { texts(view).any { text in it } }

    /** Types [query] into the search field of the toolbar. */
    fun search(main: NavigationActivity, query: String) {
        views(main.window.decorView, SearchView::class.java).single().setQuery(query, true)
        AppDriver.waitUntil { true }
    }
}
