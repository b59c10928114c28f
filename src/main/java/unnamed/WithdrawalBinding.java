/*
 * Holds the views of a withdrawal layout with a ConstraintLayout root: a button, two Groups, a
 * text view and a WebView. The constructor takes them already found, and getRoot returns the root
 * as given.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

public final class WithdrawalBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button buttonMnpOpened;
    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so each of
     * these blocks switches a whole set of views at once.
     */
    public final Group blockMnpNotAvailable;
    public final Group blockMnpOpened;
    public final TextView tvMnbNotAvailable;
    public final WebView webviewWithdrawal;

    public WithdrawalBinding(ConstraintLayout rootView, Button buttonMnpOpened, Group blockMnpNotAvailable, Group blockMnpOpened, TextView tvMnbNotAvailable, WebView webviewWithdrawal) {
        this.rootView = rootView;
        this.buttonMnpOpened = buttonMnpOpened;
        this.blockMnpNotAvailable = blockMnpNotAvailable;
        this.blockMnpOpened = blockMnpOpened;
        this.tvMnbNotAvailable = tvMnbNotAvailable;
        this.webviewWithdrawal = webviewWithdrawal;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
