/*
 * Holds the root LinearLayout and six views for one coupon or dividend detail: an image, an icon
 * label, and account, description, title and volume texts. No lookup is done here. The caller
 * passes in every view, and the fields are final, so the references never change after
 * construction.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class CouponsAndDividendsDetailsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatImageView iconImage;
    public final AppCompatTextView itemIconText;
    public final AppCompatTextView accountText;
    public final AppCompatTextView descriptionText;
    public final AppCompatTextView titleText;
    public final AppCompatTextView volumeText;

    public CouponsAndDividendsDetailsBinding(LinearLayout rootView, AppCompatImageView iconImage, AppCompatTextView itemIconText, AppCompatTextView accountText, AppCompatTextView descriptionText, AppCompatTextView titleText, AppCompatTextView volumeText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.itemIconText = itemIconText;
        this.accountText = accountText;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
        this.volumeText = volumeText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
