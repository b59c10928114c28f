/*
 * Click handler that empties one text field of a RequestPasswordBinding; the target value picks
 * which field is cleared.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.dorbero.invest.ui.authorization.requestpassword.RequestPasswordFragment;

public final class ClearTextClickListener implements View.OnClickListener {
    public final int target;
    public final RequestPasswordBinding binding;

    /**
     * One class serves both clear actions, with the target passed here deciding which field a
     * given instance empties.
     */
    public ClearTextClickListener(RequestPasswordBinding binding, int target) {
        this.target = target;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        int target = this.target;
        RequestPasswordBinding binding = this.binding;
        // target 0 clears editTextField. Every other value clears editTextPin.
        switch (target) {
            case 0: {
                Intrinsics.checkNotNullParameter(binding, "$this_apply");
                binding.editTextField.setText("");
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(binding, "$this_apply");
                binding.editTextPin.setText("");
                return;
            }
        }
    }
}
