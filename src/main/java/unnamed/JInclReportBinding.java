/*
 * Holds the views of a report block: a LinearLayout root with a logo, a RecyclerView for the
 * report's instruments, and five text views. It has no bind method. The public constructor takes
 * views found elsewhere and stores them without null checks, so a null argument becomes a null
 * field.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class JInclReportBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatImageView reportLogo;
    /**
     * Stored as given, and nothing here sets an adapter or layout manager on it.
     */
    public final RecyclerView reportInstrumentsRecyclerView;
    public final AppCompatTextView reportTitle;
    public final AppCompatTextView reportTinkoffNotification;
    public final AppCompatTextView reportSubtitle;
    public final AppCompatTextView tvIcon;
    public final AppCompatTextView reportTime;

    public JInclReportBinding(LinearLayout rootView, AppCompatImageView reportLogo, RecyclerView reportInstrumentsRecyclerView, AppCompatTextView reportTitle, AppCompatTextView reportTinkoffNotification, AppCompatTextView reportSubtitle, AppCompatTextView tvIcon, AppCompatTextView reportTime, int kind) {
        this.rootView = rootView;
        this.reportLogo = reportLogo;
        this.reportInstrumentsRecyclerView = reportInstrumentsRecyclerView;
        this.reportTitle = reportTitle;
        this.reportTinkoffNotification = reportTinkoffNotification;
        this.reportSubtitle = reportSubtitle;
        this.tvIcon = tvIcon;
        this.reportTime = reportTime;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
