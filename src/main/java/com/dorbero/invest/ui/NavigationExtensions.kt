package com.dorbero.invest.ui

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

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
        // The activity finds the selected graph's controller and host under this container's id.
        add(R.id.nav_host_fragment, fragment, tag)
        // Committed synchronously so the returned fragment is already added.
        commitNow()
    }
    return fragment
}

/**
 * One NavHostFragment per graph, each shown while its bottom-navigation item (whose id is the graph's id)
 * is selected. The listener follows the destinations of every graph. The returned data holds the
 * controller of the selected graph.
 */
fun BottomNavigationView.setupWithGraphs(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
    listener: NavController.OnDestinationChangedListener
): LiveData<NavController> {
    val selectedNavController = MutableLiveData<NavController>()
    val tagsByGraphId = HashMap<Int, String>()
    navGraphIds.forEachIndexed { index, navGraphId ->
        val tag = "bottomNavigation#$index"
        val navHostFragment = fragmentManager.ensureNavHostFragment(tag, navGraphId)
        val graphId = navHostFragment.navController.graph.id
        tagsByGraphId[graphId] = tag
        navHostFragment.navController.addOnDestinationChangedListener(listener)
        // Only the selected graph's host stays attached.
        if (selectedItemId == graphId) {
            selectedNavController.value = navHostFragment.navController
            fragmentManager.beginTransaction().attach(navHostFragment).setPrimaryNavigationFragment(navHostFragment).commitNow()
        } else {
            fragmentManager.beginTransaction().detach(navHostFragment).commitNow()
        }
    }

    setOnItemSelectedListener { item ->
        val newTag = tagsByGraphId[item.itemId] ?: return@setOnItemSelectedListener false
        val selectedFragment = fragmentManager.findFragmentByTag(newTag) as NavHostFragment
        fragmentManager.beginTransaction().apply {
            tagsByGraphId.values.filter { it != newTag }.forEach { tag ->
                fragmentManager.findFragmentByTag(tag)?.let { detach(it) }
            }
            attach(selectedFragment)
            setPrimaryNavigationFragment(selectedFragment)
        }.commitNow()
        selectedNavController.value = selectedFragment.navController
        // re-added, the listener hears the selected graph's current destination
        selectedFragment.navController.removeOnDestinationChangedListener(listener)
        selectedFragment.navController.addOnDestinationChangedListener(listener)
        true
    }

    // A deep link opens in the graph that handles it.
    navGraphIds.forEachIndexed { index, _ ->
        val navHostFragment = fragmentManager.findFragmentByTag("bottomNavigation#$index") as NavHostFragment
        if (navHostFragment.navController.handleDeepLink(intent)) {
            selectedItemId = navHostFragment.navController.graph.id
        }
    }
    return selectedNavController
}
