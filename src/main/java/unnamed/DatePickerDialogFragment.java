/*
 * Dialog fragment that keeps a theme resource id, a Parcelable date selector and
 * CalendarConstraints across recreation. onCreate reads them from saved state, or from the
 * fragment arguments on first creation. onSaveInstanceState writes them back under the same three
 * keys, so both bundles share one layout.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DatePickerDialogFragment<S>
extends DialogFragmentBase {
    public int themeResId;
    public CalendarConstraints calendarConstraints;
    private Parcelable dateSelector;

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // These keys must match those read in onCreate, since a recreated fragment reads only this
        // bundle and not its arguments.
        bundle.putInt("THEME_RES_ID_KEY", this.themeResId);
        bundle.putParcelable("DATE_SELECTOR_KEY", this.dateSelector);
        bundle.putParcelable("CALENDAR_CONSTRAINTS_KEY", this.calendarConstraints);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle == null) {
            bundle = this.arguments;
        }
        this.themeResId = bundle.getInt("THEME_RES_ID_KEY");
        this.dateSelector = bundle.getParcelable("DATE_SELECTOR_KEY");
        ResolverUtils.requireNonNull(this.dateSelector);
        this.calendarConstraints = (CalendarConstraints)bundle.getParcelable("CALENDAR_CONSTRAINTS_KEY");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        layoutInflater.cloneInContext(new ContextThemeWrapper(this.requireContext(), this.themeResId));
        throw null;
    }
}
