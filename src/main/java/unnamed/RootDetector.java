/*
 * Callback whose target and flag mean different things per constructor. With an hl2 target it
 * closes the action menu's presenter and popup, then relays menu close and open to host.q with
 * 108. With a BottomSheetBehavior target it applies window insets to the sheet's padding and
 * margins. With a Context target it checks packages through the PackageManager. The static
 * hasRootBinary looks for a named file in the directories from oj2.T.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class RootDetector implements wf1, bw2 {
    public final Object target;
    public boolean dispatching;

    public RootDetector(Object obj) {
        this.target = obj;
    }

    @Override
    public final void a(cf1 menu, boolean z) {
        // Guards against re-entrant close callbacks while the panel is being closed
        if (!this.dispatching) {
            this.dispatching = true;
            hl2 host = (hl2) this.target;
            ActionMenuView actionMenuView = host.p.a.a;
            if (actionMenuView != null) {
                g3 presenter = actionMenuView.t;
                if (presenter != null) {
                    presenter.d();
                    qf1 popup = presenter.u;
                    if (popup != null && popup.b()) {
                        popup.j.dismiss();
                    }
                }
            }
            host.q.onPanelClosed(108, menu);
            this.dispatching = false;
        }
    }

    @Override
    public final ky2 b(View view, ky2 insets, r02 padding) {
        // Applies the window insets to the bottom sheet's padding and margins
        int bottomInset;
        iy2 impl = insets.a;
        // f(7) and f(32) select two inset types: systemInsets drive padding, margins and w, while
        // gestureInsets only feed m.
        yq0 systemInsets = impl.f(7);
        yq0 gestureInsets = impl.f(32);
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
        bottomSheetBehavior.w = systemInsets.b;
        boolean isRtl = k90.E0(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        // Bottom padding becomes the stored padding plus the full bottom inset, for example
        // padding.d 16 and inset 48 give 64, and v keeps the inset.
        if (bottomSheetBehavior.o) {
            bottomInset = insets.a();
            bottomSheetBehavior.v = bottomInset;
            paddingBottom = padding.d + bottomInset;
        }
        if (bottomSheetBehavior.p) {
            // In right-to-left layouts the stored start and end paddings swap, so left padding
            // then comes from padding.c.
            paddingLeft = (isRtl ? padding.c : padding.a) + systemInsets.a;
        }
        if (bottomSheetBehavior.q) {
            paddingRight = (isRtl ? padding.a : padding.c) + systemInsets.c;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int leftInset = systemInsets.a;
        boolean layoutChanged = false;
        if (bottomSheetBehavior.s && marginLayoutParams.leftMargin != leftInset) {
            marginLayoutParams.leftMargin = leftInset;
            layoutChanged = true;
        }
        int rightInset = systemInsets.c;
        if (bottomSheetBehavior.t && marginLayoutParams.rightMargin != rightInset) {
            marginLayoutParams.rightMargin = rightInset;
            layoutChanged = true;
        }
        if (bottomSheetBehavior.u) {
            int topMargin = marginLayoutParams.topMargin;
            int topInset = systemInsets.b;
            if (topMargin != topInset) {
                marginLayoutParams.topMargin = topInset;
                layoutChanged = true;
            }
        }
        // setLayoutParams runs only when some margin actually changed, so unchanged insets request
        // no new layout.
        if (layoutChanged) {
            view.setLayoutParams(marginLayoutParams);
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (this.dispatching) {
            bottomSheetBehavior.m = gestureInsets.d;
        }
        // L runs when o is set or the flag is on, after the new padding has been applied.
        if (bottomSheetBehavior.o || this.dispatching) {
            bottomSheetBehavior.L();
        }
        return insets;
    }

    @Override
    public final boolean l(cf1 menu) {
        ((hl2) this.target).q.onMenuOpened(108, menu);
        return true;
    }

    public RootDetector(Context context) {
        this.target = context;
        this.dispatching = true;
    }

    public RootDetector(BottomSheetBehavior behavior, boolean dispatching) {
        this.target = behavior;
        this.dispatching = dispatching;
    }

    public RootDetector(List list, boolean dispatching) {
        this.target = list;
        this.dispatching = dispatching;
    }

    /**
     * Static, so target plays no part. Returns true if the file exists in any listed directory,
     * and keeps scanning after a hit so each hit is logged.
     */
    public static boolean hasRootBinary(String rootBinaryName) {
        String[] ele = oj2.T();
        boolean suspectDir = false;
        for (String anEle : ele) {
            // completePath only feeds the log message; the existence check uses File(dir, name).
            String completePath = pu0.q(anEle, rootBinaryName);
            File f = new File(anEle, rootBinaryName);

            if (f.exists()) {
                oj2.F0(completePath + " binary detected!");
                suspectDir = true;
            }
        }

        return suspectDir;
    }

    /**
     * Needs target to be a Context; any other target throws ClassCastException. Every package is
     * looked up even after a hit, each one found is logged, and an empty list gives false.
     */
    public boolean hasRootManagementApp(ArrayList<String> packages) {
        PackageManager pm = ((Context)target).getPackageManager();
        boolean rootManagementAppDetected = false;
        for (String aPackage : packages) {
            try {
                pm.getPackageInfo(aPackage, 0);
                oj2.G(aPackage + " ROOT management app detected!");
                rootManagementAppDetected = true;
            } catch (PackageManager.NameNotFoundException e) {
                // Exception thrown, package is not installed into the system
            }
        }
        return rootManagementAppDetected;
    }
}
