package unnamed;

import android.view.View;

import com.dorbero.invest.ui.authorization.requestpassword.RequestPasswordFragment;

public final class ClearTextClickListener implements View.OnClickListener {
    public final int target;
    public final RequestPasswordBinding binding;

    /**
     * target selects which field a click clears.
     */
    public ClearTextClickListener(RequestPasswordBinding binding, int target) {
        this.target = target;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        int target = this.target;
        RequestPasswordBinding binding = this.binding;
        // target 0 clears secondInput. Every other value clears firstInput.
        switch (target) {
            case 0: {
                // the value itself is unused
                int baseValue = RequestPasswordFragment.baseValue;
                oj2.checkParam(binding, "$this_apply");
                // The empty string leaves the field empty rather than null.
                binding.secondInput.setText("");
                return;
            }
            default: {
                // the value itself is unused
                int baseValue = RequestPasswordFragment.baseValue;
                oj2.checkParam(binding, "$this_apply");
                binding.firstInput.setText("");
                return;
            }
        }
    }
}
