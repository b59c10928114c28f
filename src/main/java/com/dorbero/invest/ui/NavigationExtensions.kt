package com.dorbero.invest.ui

import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment

import com.dorbero.invest.R

// Returns the NavHostFragment with the given tag, adding a new one for the graph if absent
fun FragmentManager.ensureNavHostFragment(tag: String, startGraphId: Int): NavHostFragment {
    // An existing fragment with this tag is reused, so no duplicate host is added.
    var fragment = (this.findFragmentByTag(tag)) as NavHostFragment?
    if (fragment != null) return fragment
    // A graph id of 0 means no start graph argument is set.
    val args = if (startGraphId != 0) {
        Bundle().apply { putInt("android-support-nav:fragment:graphId", startGraphId) }
    } else {
        null
    }
    fragment = NavHostFragment()
    if (args != null) fragment.arguments = args
    beginTransaction().apply {
        add(R.id.fragment_navigation, fragment, tag)
        // Committed synchronously so the returned fragment is already added.
        commitNow()
    }
    return fragment
}
