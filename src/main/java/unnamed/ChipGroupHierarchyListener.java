/*
 * Keeps chipGroup.h in step with the group's Chip children, then passes every hierarchy event to
 * an optional delegate. An added chip gets a generated id if it has none and is stored by id in
 * host.c. It is passed to host.a if already checked and gets an internal checked-change listener.
 * A removed chip loses that listener, and its id is dropped from host.c and host.d.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final ChipGroup chipGroup;
    public ViewGroup.OnHierarchyChangeListener delegate;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        ChipGroup chipGroup = this.chipGroup;
        if ((parent == chipGroup) && (child instanceof Chip)) {
            // -1 is View.NO_ID; each chip needs a real id because chips are keyed by id in host.c
            // and host.d.
            if (child.getId() == -1) {
                WeakHashMap weakHashMap = eu2.a;
                child.setId(nt2.a());
            }

            z6 host = chipGroup.h;
            Chip chip = (Chip) child;
            ((Map) host.c).put(chip.getId(), chip);

            if (chip.isChecked()) {
                host.a(chip);
            }

            chip.setInternalOnCheckedChangeListener(new j8(8, host));
        }

        // The delegate sees every child, Chip or not, and only after the group's own bookkeeping.
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.delegate;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        ChipGroup chipGroup = this.chipGroup;
        if ((parent == chipGroup) && (child instanceof Chip)) {
            z6 host = chipGroup.h;
            yd1 chip = (Chip) child;
            host.getClass();
            chip.setInternalOnCheckedChangeListener(null);
            ((Map) host.c).remove(Integer.valueOf(chip.getId()));
            ((Set) host.d).remove(chip.getId());
        }

        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.delegate;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(parent, child);
        }
    }

}
