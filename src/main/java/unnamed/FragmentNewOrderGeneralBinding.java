/*
 * Wraps the fragment_new_order_general layout, whose root is a FrameLayout with no bound children,
 * so the binding holds only that root. inflate builds the view tree, optionally attaches it, and
 * passes it to bind, which wraps it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.dorbero.invest.R;

public final class FragmentNewOrderGeneralBinding implements ViewBinding {
    private final FrameLayout rootView;

    private FragmentNewOrderGeneralBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so the parent only supplies layout params, then adds the
     * root by hand when asked; a null parent with attachToParent true fails at addView.
     */
    public static FragmentNewOrderGeneralBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_new_order_general, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentNewOrderGeneralBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException if the given view is not a FrameLayout.
        return new FragmentNewOrderGeneralBinding((FrameLayout) rootView);
    }
}
