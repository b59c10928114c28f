/*
 * Binds the fragment_request_password_result layout, a LinearLayout root with a TextView and a
 * Button. inflate produces the tree and delegates to bind, which finds the TextView, then the
 * Button, beneath the root and throws a NullPointerException naming whichever ID is absent first.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class FragmentRequestPasswordResultBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textView;
    public final Button button;

    private FragmentRequestPasswordResultBinding(LinearLayout rootView, TextView textView, Button button) {
        this.rootView = rootView;
        this.textView = textView;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent works when attachToParent is false; with true it fails at addView because the
     * root is attached by hand after inflating.
     */
    public static FragmentRequestPasswordResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_request_password_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRequestPasswordResultBinding bind(View rootView) {
        // Overwritten before each lookup, so at a break it names the view that was not found.
        int id;
        missingId: {
            // Looked up before the Button, so if neither exists the error names textView.
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            // Reached only when both lookups succeed; the cast throws ClassCastException unless
            // the root is a LinearLayout.
            return new FragmentRequestPasswordResultBinding((LinearLayout) rootView, textView, button);
        }
        // getResourceName throws Resources.NotFoundException if the ID has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
