package unnamed;

import androidx.constraintlayout.widget.Group;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import com.dorbero.invest.ui.instrument.InstrumentDetailsFragment;

import java.util.List;

/**
 * One Runnable for three jobs chosen by classId. Values 0 and 1 show or hide the list group from a
 * list, and any other value navigates with the stored directions.
 */
public final class InstrumentDetailsRunnable implements Runnable {
    public final int classId;
    public final InstrumentDetailsFragment fragment;
    public final Object argument;

    /**
     * Always sets classId 2, which falls through to the navigation branch.
     */
    public InstrumentDetailsRunnable(InstrumentDetailsFragment instrumentDetailsFragment, NavDirections navDirectionsArgs) {
        this.classId = 2;
        this.fragment = instrumentDetailsFragment;
        this.argument = navDirectionsArgs;
    }

    /**
     * classId must be 0 or 1 here, because any other value makes run cast the list to
     * NavDirections.
     */
    public InstrumentDetailsRunnable(List list, InstrumentDetailsFragment instrumentDetailsFragment, int classId) {
        this.classId = classId;
        this.argument = list;
        this.fragment = instrumentDetailsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        InstrumentDetailsFragment baseFragment = this.fragment;
        Object obj = this.argument;
        switch (classId) {
            case 0:
            case 1: {
                List list = (List) obj;
                // A non-empty list shows the group and an empty list hides it. If the binding is
                // null, visibility is left unchanged.
                InstrumentDetailsBinding instrumentDetailsBinding = baseFragment.getBinding();
                if (instrumentDetailsBinding != null) {
                    Group group = instrumentDetailsBinding.listGroup;
                    if (!list.isEmpty()) {
                        ViewExtensionsKt.show(group, false);
                    } else {
                        ViewExtensionsKt.hide(group, false);
                    }
                }
                return;
            }
            default: {
                NavDirections navDirections = (NavDirections) obj;
                // Navigate only while the current destination still offers this action
                NavController navController = NavHostFragment.findNavController(baseFragment);
                NavDestination current = navController.getCurrentDestination();
                // If there is no current destination, or it has no such action, run does nothing.
                if (current != null && current.getAction(navDirections.getActionId()) != null) {
                    navController.navigate(navDirections);
                }
                break;
            }
        }
    }
}
