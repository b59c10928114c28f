package unnamed

import androidx.navigation.NavController
import androidx.navigation.NavDestination

typealias NavigationListener = NavController.OnDestinationChangedListener

typealias NavigationController = NavController

typealias NavigationDestination = NavDestination
