/*
 * Adapts the platform insets callback to WindowInsetsListener, converting raw insets to ky2 and
 * back through f(). Below API 30 it first calls st2.a and, when the insets equal the last ones
 * seen, only delegates. Otherwise it stores the insets, delegates, and below API 30 also calls
 * qt2.c on the view before returning.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final WindowInsetsListener listener;
    public ky2 lastInsets;

    public WindowInsetsApplier(View view, WindowInsetsListener windowInsetsListener) {
        this.view = view;
        this.listener = windowInsetsListener;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
        ky2 create = ky2.g(windowInsets, v);
        View view = this.view;
        int i = Build.VERSION.SDK_INT;
        if (i < 30) {
            st2.a(windowInsets, view);
            // Equal insets on older releases still reach the listener, but they skip updating
            // lastInsets and the qt2.c call.
            if (create.equals(this.lastInsets)) {
                return this.listener.onApplyInsets(v, create).f();
            }
        }
        this.lastInsets = create;
        ky2 onApplyInsets = this.listener.onApplyInsets(v, create);
        // On API 30 and later, the listener's result is returned directly.
        if (i >= 30) {
            return onApplyInsets.f();
        }
        WeakHashMap weakHashMap = eu2.a;
        qt2.c(v);
        return onApplyInsets.f();
    }
}
