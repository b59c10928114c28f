/*
 * Binds the fragment_registration layout: a LinearLayout root containing a WebView and a Button.
 * inflate builds the views and calls bind, which checks the WebView first, then the Button, so a
 * layout lacking both reports only the WebView's ID.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class FragmentRegistrationBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final WebView webView;
    public final Button button;

    private FragmentRegistrationBinding(LinearLayout rootView, WebView webView, Button button) {
        this.rootView = rootView;
        this.webView = webView;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentRegistrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from it
        // without adding the view; attachment happens below only when asked.
        View root = inflater.inflate(R.layout.fragment_registration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRegistrationBinding bind(View rootView) {
        // Overwritten before each lookup, so at a break it holds the ID of the view that failed.
        int id;
        missingId: {
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            // Both views are non-null here; the cast requires the root to be a LinearLayout.
            return new FragmentRegistrationBinding((LinearLayout) rootView, webView, button);
        }
        // Resolves the numeric ID left in id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
