package unnamed;

import androidx.constraintlayout.widget.Group;

import com.dorbero.invest.R;
import com.dorbero.invest.ui.base.BaseFragment;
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
    public InstrumentDetailsRunnable(InstrumentDetailsFragment instrumentDetailsFragment, NavDirectionsArgs navDirectionsArgs) {
        this.classId = 2;
        this.fragment = instrumentDetailsFragment;
        this.argument = navDirectionsArgs;
    }

    /**
     * classId must be 0 or 1 here, because any other value makes run cast the list to
     * NavDirectionsArgs.
     */
    public InstrumentDetailsRunnable(List list, InstrumentDetailsFragment instrumentDetailsFragment, int classId) {
        this.classId = classId;
        this.argument = list;
        this.fragment = instrumentDetailsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int flag = InstrumentDetailsFragment.FLAG_NONE;
        int classId = this.classId;
        BaseFragment baseFragment = this.fragment;
        Object obj = this.argument;
        switch (classId) {
            case 0:
                List list = (List) obj;
                oj2.v(list, "$resList");
                oj2.v(baseFragment, "this$0");
                // A non-empty list shows the group and an empty list hides it.
                if (!list.isEmpty()) {
                    InstrumentDetailsBinding instrumentDetailsBinding = (InstrumentDetailsBinding) baseFragment.binding;
                    // If the binding or the group is null, visibility is left unchanged.
                    if (instrumentDetailsBinding != null) {
                        Group group = instrumentDetailsBinding.listGroup;
                        if (group != null) {
                            ViewVisibility.show(group, false);
                        }
                    }
                    return;
                }
                InstrumentDetailsBinding instrumentDetailsBinding2 = (InstrumentDetailsBinding) baseFragment.binding;
                if (instrumentDetailsBinding2 != null) {
                    Group group2 = instrumentDetailsBinding2.listGroup;
                    if (group2 != null) {
                        ViewVisibility.hide(group2, false);
                    }
                }
                return;
            case 1:
                List list2 = (List) obj;
                oj2.v(baseFragment, "this$0");
                oj2.s(list2);
                // Same show-or-hide rule as case 0, applied to this list.
                if (!list2.isEmpty()) {
                    InstrumentDetailsBinding instrumentDetailsBinding3 = (InstrumentDetailsBinding) baseFragment.binding;
                    if (instrumentDetailsBinding3 != null) {
                        Group group3 = instrumentDetailsBinding3.listGroup;
                        if (group3 != null) {
                            ViewVisibility.show(group3, false);
                        }
                    }
                    return;
                }
                InstrumentDetailsBinding instrumentDetailsBinding4 = (InstrumentDetailsBinding) baseFragment.binding;
                if (instrumentDetailsBinding4 != null) {
                    Group group4 = instrumentDetailsBinding4.listGroup;
                    if (group4 != null) {
                        ViewVisibility.hide(group4, false);
                    }
                }
                return;
            default:
                NavDirectionsArgs navDirectionsArgs = (NavDirectionsArgs) obj;
                oj2.v(baseFragment, "this$0");
                oj2.v(navDirectionsArgs, "$navDirections");
                // Navigate only while the current destination still offers this action
                NavBackStackEntry2 currentEntry = AppUtils.navController(baseFragment).currentEntry();
                // If there is no current entry, or it has no such action, run does nothing.
                if (currentEntry != null && currentEntry.findAction(R.id.instrumentDetailsFragment) != null) {
                    AppUtils.navController(baseFragment).navigate(navDirectionsArgs);
                    break;
                }
                break;
        }
    }
}
