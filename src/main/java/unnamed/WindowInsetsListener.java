/*
 * Callback that receives a view with its ky2 insets and returns the ky2 insets to pass on.
 */
package unnamed;

import android.view.View;

public interface WindowInsetsListener {
    ky2 onApplyInsets(View view, ky2 insets);
}
