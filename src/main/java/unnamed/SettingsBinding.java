/*
 * Holds the settings screen's root, the touch-ID group, two switches and a text view. All of them
 * are found by the caller and passed to the constructor, and no lookup or null check happens here.
 */
package unnamed;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Group groupTouchId;
    public final Switch btnSettingFavorites;
    public final Switch btnSettingTouchId;
    public final TextView fingerPrintCharge;

    /**
     * Arguments are stored as given. A null passed here only shows up when that field is first
     * used.
     */
    public SettingsBinding(ConstraintLayout rootView, Group groupTouchId, Switch btnSettingFavorites, Switch btnSettingTouchId, TextView fingerPrintCharge) {
        this.rootView = rootView;
        this.groupTouchId = groupTouchId;
        this.btnSettingFavorites = btnSettingFavorites;
        this.btnSettingTouchId = btnSettingTouchId;
        this.fingerPrintCharge = fingerPrintCharge;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
