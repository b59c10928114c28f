/*
 * One callback object handles three unrelated hooks, each casting the shared target to its own
 * type. It sets tab titles for an InstrumentPageAdapter, passes keyboard content commits into a
 * View, and handles the completion of an in-app review request on a NavigationActivity. Only the
 * method matching the target's type can run without a ClassCastException.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import com.dorbero.invest.ui.NavigationActivity;
import com.dorbero.invest.ui.instrument.InstrumentPageAdapter;

import java.util.ArrayList;

public final class InstrumentInputHandler implements com.google.android.gms.tasks.OnCompleteListener, com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    public final Object target;

    public InstrumentInputHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab holder, int position) {
        InstrumentPageAdapter adapter = (InstrumentPageAdapter) this.target;

        ArrayList pages = adapter.getFragmentPages();
        // Each page is a Pair whose first value is the tab title; a position past the list, such
        // as 2 with two pages, leaves the tab text unset.
        if (pages.size() > position) {
            holder.setText((CharSequence) ((kotlin.Pair) pages.get(position)).getFirst());
        }
    }

    public final boolean commitContent(int flags, Bundle extras, androidx.core.view.inputmethod.InputContentInfoCompat callback) {
        View owner = (View) target;

        boolean contentHandled = true;
        // On API 25 and up with flag bit 1 set, permission is requested first and a failure logs
        // and returns false. The content info then goes into a copy of extras, so the caller's
        // bundle stays untouched.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                callback.requestPermission();
            } catch (Exception e2) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e2);
                return false;
            }
            InputContentInfo info = (InputContentInfo) callback.unwrap();
            if (extras == null) {
                extras = new Bundle();
            } else {
                extras = new Bundle(extras);
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        ClipData clipData = new ClipData(
                callback.getDescription(),
                new ClipData.Item(callback.getContentUri())
        );
        androidx.core.view.ContentInfoCompat.Builder builder = Build.VERSION.SDK_INT >= 31
                ? new androidx.core.view.ContentInfoCompat.Builder(clipData, 2)
                : new androidx.core.view.ContentInfoCompat.Builder(clipData, 2);
        builder.setLinkUri(callback.getLinkUri());
        builder.setExtras(extras);
        // performReceiveContent returns the part no receiver consumed, so the result is true only
        // when nothing is left over.
        if (androidx.core.view.ViewCompat.performReceiveContent(owner, builder.build()) != null) {
            contentHandled = false;
        }
        return contentHandled;
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task request) {
        NavigationActivity activity = (NavigationActivity) target;

        // reviewInfo is set only when request.isSuccessful() is true. Otherwise the earlier value stays.
        if (request.isSuccessful()) {
            activity.setReviewInfo((com.google.android.play.core.review.ReviewInfo) request.getResult());
        }
    }
}
