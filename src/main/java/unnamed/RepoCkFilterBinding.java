/*
 * Binds a filter panel under a LinearLayout root, made of seven SwitchCompat toggles and two
 * buttons, btnReset and btnResult. bind resolves the nine child ids one after another and stops at
 * the first that is not found, throwing a NullPointerException that carries that id's resource
 * name. When all nine are present it casts the root and calls the private constructor.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class RepoCkFilterBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final SwitchCompat swichRuble;
    public final SwitchCompat swichYouan;
    public final SwitchCompat swichEro;
    public final SwitchCompat swichDollar;
    public final SwitchCompat swichBuyback;
    public final SwitchCompat swichBonds;
    public final SwitchCompat swichKsy;
    public final Button btnReset;
    public final Button btnResult;

    /**
     * Private, so only bind creates instances and all nine views are non-null here. The seven
     * switches share one type, so their order in this call decides which field gets which toggle.
     */
    private RepoCkFilterBinding(LinearLayout rootView, SwitchCompat swichRuble, SwitchCompat swichYouan, SwitchCompat swichEro, SwitchCompat swichDollar, SwitchCompat swichBuyback, SwitchCompat swichBonds, SwitchCompat swichKsy, Button btnReset, Button btnResult) {
        this.rootView = rootView;
        this.swichRuble = swichRuble;
        this.swichYouan = swichYouan;
        this.swichEro = swichEro;
        this.swichDollar = swichDollar;
        this.swichBuyback = swichBuyback;
        this.swichBonds = swichBonds;
        this.swichKsy = swichKsy;
        this.btnReset = btnReset;
        this.btnResult = btnResult;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view passed in must be this panel's LinearLayout root, or construction throws
     * ClassCastException even after every lookup succeeds. A layout missing both btnReset and
     * btnResult reports only btnReset, the earlier lookup.
     */
    public static RepoCkFilterBinding bind(View rootView) {
        int id;
        // Breaking out of this label leaves id at the failed lookup, and only that path reaches
        // the lines after the block.
        missingId: {
            id = R.id.swichRuble;
            SwitchCompat swichRuble = ViewBindings.findChildViewById(rootView, id);
            if (swichRuble == null) {
                break missingId;
            }
            id = R.id.swichYouan;
            SwitchCompat swichYouan = ViewBindings.findChildViewById(rootView, id);
            if (swichYouan == null) {
                break missingId;
            }
            id = R.id.swichEro;
            SwitchCompat swichEro = ViewBindings.findChildViewById(rootView, id);
            if (swichEro == null) {
                break missingId;
            }
            id = R.id.swichDollar;
            SwitchCompat swichDollar = ViewBindings.findChildViewById(rootView, id);
            if (swichDollar == null) {
                break missingId;
            }
            id = R.id.swichBuyback;
            SwitchCompat swichBuyback = ViewBindings.findChildViewById(rootView, id);
            if (swichBuyback == null) {
                break missingId;
            }
            id = R.id.swichBonds;
            SwitchCompat swichBonds = ViewBindings.findChildViewById(rootView, id);
            if (swichBonds == null) {
                break missingId;
            }
            id = R.id.swichKsy;
            SwitchCompat swichKsy = ViewBindings.findChildViewById(rootView, id);
            if (swichKsy == null) {
                break missingId;
            }
            id = R.id.btnReset;
            Button btnReset = ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) {
                break missingId;
            }
            id = R.id.btnResult;
            Button btnResult = ViewBindings.findChildViewById(rootView, id);
            if (btnResult == null) {
                break missingId;
            }
            return new RepoCkFilterBinding((LinearLayout) rootView, swichRuble, swichYouan, swichEro, swichDollar, swichBuyback, swichBonds, swichKsy, btnReset, btnResult);
        }
        // The name comes from the Resources of rootView, so the message shows the entry name
        // instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
