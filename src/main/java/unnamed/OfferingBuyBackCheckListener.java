/*
 * Keeps two currency check boxes in a dialog mutually exclusive. The listener with classId 0
 * clears checkBox, and a listener with any other classId clears checkBox1. It detaches that box's
 * listener while clearing it and reattaches the fragment's matching listener afterwards. The
 * isChecked flag is not read, so unchecking one box also clears the other. updateButtonState runs
 * on every change, even when the binding is null.
 */
package unnamed;

import android.widget.CompoundButton;

import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackselectcurrency.OfferingBuyBackSelectCurrencyDialogFragment;

public final class OfferingBuyBackCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int classId;
    public final OfferingBuyBackSelectCurrencyDialogFragment fragment;

    public OfferingBuyBackCheckListener(OfferingBuyBackSelectCurrencyDialogFragment offeringBuyBackSelectCurrencyDialogFragment, int classId) {
        this.classId = classId;
        this.fragment = offeringBuyBackSelectCurrencyDialogFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int classId = this.classId;
        OfferingBuyBackSelectCurrencyDialogFragment offeringBuyBackSelectCurrencyDialogFragment = this.fragment;
        switch (classId) {
            case 0:
                ToggleBinding toggleBinding = offeringBuyBackSelectCurrencyDialogFragment.getBinding();
                if (toggleBinding != null) {
                    // Uncheck the other option without triggering its listener
                    CompoundButton otherButton = toggleBinding.checkBox;
                    otherButton.setOnCheckedChangeListener(null);
                    otherButton.setChecked(false);
                    // The box gets back the fragment's second listener, so its own changes still
                    // reach the dialog afterwards.
                    otherButton.setOnCheckedChangeListener(offeringBuyBackSelectCurrencyDialogFragment.getSecondCheckListener());
                }
                offeringBuyBackSelectCurrencyDialogFragment.updateButtonState();
                return;
            default:
                ToggleBinding toggleBinding2 = offeringBuyBackSelectCurrencyDialogFragment.getBinding();
                if (toggleBinding2 != null) {
                    CompoundButton otherButton2 = toggleBinding2.checkBox1;
                    otherButton2.setOnCheckedChangeListener(null);
                    otherButton2.setChecked(false);
                    // checkBox1 gets back the first listener, the counterpart of the classId 0
                    // case.
                    otherButton2.setOnCheckedChangeListener(offeringBuyBackSelectCurrencyDialogFragment.getFirstCheckListener());
                }
                offeringBuyBackSelectCurrencyDialogFragment.updateButtonState();
                return;
        }
    }
}
