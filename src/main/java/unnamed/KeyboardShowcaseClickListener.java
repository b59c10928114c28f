/*
 * One click listener class serves two kinds of view, chosen by an int. Kinds 0 to 9 hand the
 * matching keyboard button (buttonZero for 0 through buttonNine for 9), an EditText and a decimal
 * scale to CustomKeyboardView.appendKey. Any other kind toggles a portfolio showcase item's
 * visibility, tells the adapter's listener and redraws the holder. The four Object fields are cast
 * in onClick to the types the kind expects. If the constructor arguments don't match the kind, the
 * first click throws a ClassCastException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.EditText;

import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioShowcaseAdapter;
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioShowcaseListener;
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioShowcaseItem;
import com.dorbero.invest.utils.customviews.CustomKeyboardView;

/**
 * Each instance is bound to one kind at construction and always runs the same branch on every
 * click.
 */
public final class KeyboardShowcaseClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 to 9 pick the keyboard button of that number, and every other
     * value, including negatives, picks the showcase toggle.
     */
    public final int kind;
    /**
     * A CustomKeyboardView for kinds 0 to 9, a PortfolioShowcaseItem otherwise.
     */
    public final Object owner;
    /**
     * A CustomKeyboardBinding that supplies the buttons, or the PortfolioShowcaseAdapter that owns
     * the listener.
     */
    public final Object receiver;
    /**
     * The EditText that receives the key, or the ShowcaseItemHolder to redraw.
     */
    public final Object textView;
    /**
     * A Function0 whose result is read as a Number for the scale, or a kotlin Lazy yielding a Pair
     * of icons.
     */
    public final Object payload;

    /**
     * Arguments are stored unchecked; null checks and casts happen only when a click arrives.
     */
    public KeyboardShowcaseClickListener(Object owner, Object receiver, Object textView, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.receiver = receiver;
        this.textView = textView;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object payload = this.payload;
        Object textView = this.textView;
        Object receiver = this.receiver;
        Object owner = this.owner;
        // Each digit branch casts, null-checks, reads the scale, then calls appendKey once and
        // returns.
        switch (kind) {
            case 0: {
                CustomKeyboardView keyboard = (CustomKeyboardView) owner;
                CustomKeyboardBinding target = (CustomKeyboardBinding) receiver;
                EditText editText = (EditText) textView;
                kotlin.jvm.functions.Function0 decScale = (kotlin.jvm.functions.Function0) payload;
                // Throws a NullPointerException naming the captured value if any of the four is
                // null, before the keyboard is touched.
                Intrinsics.checkNotNullParameter(keyboard, "this$0");
                Intrinsics.checkNotNullParameter(target, "$this_apply");
                Intrinsics.checkNotNullParameter(editText, "$textView");
                Intrinsics.checkNotNullParameter(decScale, "$decScale");
                // The scale is fetched on every click, not at construction, so a later change is
                // seen; for example, a supplier returning 2 makes appendKey receive 2.
                int intValue = ((Number) decScale.invoke()).intValue();
                // The binding's zero button, the target field and the scale go to the keyboard
                // view, which does the append.
                keyboard.appendKey(target.buttonZero, editText, intValue);
                return;
            }
            // Kinds 1 to 9 repeat kind 0 step for step, differing only in the button passed to
            // appendKey.
            case 1: {
                CustomKeyboardView keyboard = (CustomKeyboardView) owner;
                CustomKeyboardBinding target = (CustomKeyboardBinding) receiver;
                EditText editText = (EditText) textView;
                kotlin.jvm.functions.Function0 decScale = (kotlin.jvm.functions.Function0) payload;
                Intrinsics.checkNotNullParameter(keyboard, "this$0");
                Intrinsics.checkNotNullParameter(target, "$this_apply");
                Intrinsics.checkNotNullParameter(editText, "$textView");
                Intrinsics.checkNotNullParameter(decScale, "$decScale");
                int intValue = ((Number) decScale.invoke()).intValue();
                // Kind 1 passes buttonOne.
                keyboard.appendKey(target.buttonOne, editText, intValue);
                return;
            }
            case 2: {
                CustomKeyboardView keyboard = (CustomKeyboardView) owner;
                CustomKeyboardBinding target = (CustomKeyboardBinding) receiver;
                EditText editText = (EditText) textView;
                kotlin.jvm.functions.Function0 decScale = (kotlin.jvm.functions.Function0) payload;
                Intrinsics.checkNotNullParameter(keyboard, "this$0");
                Intrinsics.checkNotNullParameter(target, "$this_apply");
                Intrinsics.checkNotNullParameter(editText, "$textView");
                Intrinsics.checkNotNullParameter(decScale, "$decScale");
                int intValue = ((Number) decScale.invoke()).intValue();
                // Kind 2 passes buttonTwo.
                keyboard.appendKey(target.buttonTwo, editText, intValue);
                return;
            }
            case 3: {
                CustomKeyboardView keyboard = (CustomKeyboardView) owner;
                CustomKeyboardBinding target = (CustomKeyboardBinding) receiver;
                EditText editText = (EditText) textView;
                kotlin.jvm.functions.Function0 decScale = (kotlin.jvm.functions.Function0) payload;
                Intrinsics.checkNotNullParameter(keyboard, "this$0");
                Intrinsics.checkNotNullParameter(target, "$this_apply");
                Intrinsics.checkNotNullParameter(editText, "$textView");
                Intrinsics.checkNotNullParameter(decScale, "$decScale");
                int intValue = ((Number) decScale.invoke()).intValue();
                // Kind 3 passes buttonThree.
                keyboard.appendKey(target.buttonThree, editText, intValue);
                return;
            }
            case 4: {
                CustomKeyboardView keyboard = (CustomKeyboardView) owner;
                CustomKeyboardBinding target = (CustomKeyboardBinding) receiver;
                EditText editText = (EditText) textView;
                kotlin.jvm.functions.Function0 decScale = (kotlin.jvm.functions.Function0) payload;
                Intrinsics.checkNotNullParameter(keyboard, "this$0");
                Intrinsics.checkNotNullParameter(target, "$this_apply");
                Intrinsics.checkNotNullParameter(editText, "$textView");
                Intrinsics.checkNotNullParameter(decScale, "$decScale");
                int intValue = ((Number) decScale.invoke()).intValue();
                // Kind 4 passes buttonFour.
                keyboard.appendKey(target.buttonFour, editText, intValue);
                return;
            }
            case 5: {
                CustomKeyboardView keyboard = (CustomKeyboardView) owner;
                CustomKeyboardBinding target = (CustomKeyboardBinding) receiver;
                EditText editText = (EditText) textView;
                kotlin.jvm.functions.Function0 decScale = (kotlin.jvm.functions.Function0) payload;
                Intrinsics.checkNotNullParameter(keyboard, "this$0");
                Intrinsics.checkNotNullParameter(target, "$this_apply");
                Intrinsics.checkNotNullParameter(editText, "$textView");
                Intrinsics.checkNotNullParameter(decScale, "$decScale");
                int intValue = ((Number) decScale.invoke()).intValue();
                // Kind 5 passes buttonFive.
                keyboard.appendKey(target.buttonFive, editText, intValue);
                return;
            }
            case 6: {
                CustomKeyboardView keyboard = (CustomKeyboardView) owner;
                CustomKeyboardBinding target = (CustomKeyboardBinding) receiver;
                EditText editText = (EditText) textView;
                kotlin.jvm.functions.Function0 decScale = (kotlin.jvm.functions.Function0) payload;
                Intrinsics.checkNotNullParameter(keyboard, "this$0");
                Intrinsics.checkNotNullParameter(target, "$this_apply");
                Intrinsics.checkNotNullParameter(editText, "$textView");
                Intrinsics.checkNotNullParameter(decScale, "$decScale");
                int intValue = ((Number) decScale.invoke()).intValue();
                // Kind 6 passes buttonSix.
                keyboard.appendKey(target.buttonSix, editText, intValue);
                return;
            }
            case 7: {
                CustomKeyboardView keyboard = (CustomKeyboardView) owner;
                CustomKeyboardBinding target = (CustomKeyboardBinding) receiver;
                EditText editText = (EditText) textView;
                kotlin.jvm.functions.Function0 decScale = (kotlin.jvm.functions.Function0) payload;
                Intrinsics.checkNotNullParameter(keyboard, "this$0");
                Intrinsics.checkNotNullParameter(target, "$this_apply");
                Intrinsics.checkNotNullParameter(editText, "$textView");
                Intrinsics.checkNotNullParameter(decScale, "$decScale");
                int intValue = ((Number) decScale.invoke()).intValue();
                // Kind 7 passes buttonSeven.
                keyboard.appendKey(target.buttonSeven, editText, intValue);
                return;
            }
            case 8: {
                CustomKeyboardView keyboard = (CustomKeyboardView) owner;
                CustomKeyboardBinding target = (CustomKeyboardBinding) receiver;
                EditText editText = (EditText) textView;
                kotlin.jvm.functions.Function0 decScale = (kotlin.jvm.functions.Function0) payload;
                Intrinsics.checkNotNullParameter(keyboard, "this$0");
                Intrinsics.checkNotNullParameter(target, "$this_apply");
                Intrinsics.checkNotNullParameter(editText, "$textView");
                Intrinsics.checkNotNullParameter(decScale, "$decScale");
                int intValue = ((Number) decScale.invoke()).intValue();
                // Kind 8 passes buttonEight.
                keyboard.appendKey(target.buttonEight, editText, intValue);
                return;
            }
            case 9: {
                CustomKeyboardView keyboard = (CustomKeyboardView) owner;
                CustomKeyboardBinding target = (CustomKeyboardBinding) receiver;
                EditText editText = (EditText) textView;
                kotlin.jvm.functions.Function0 decScale = (kotlin.jvm.functions.Function0) payload;
                Intrinsics.checkNotNullParameter(keyboard, "this$0");
                Intrinsics.checkNotNullParameter(target, "$this_apply");
                Intrinsics.checkNotNullParameter(editText, "$textView");
                Intrinsics.checkNotNullParameter(decScale, "$decScale");
                int intValue = ((Number) decScale.invoke()).intValue();
                // Kind 9 passes buttonNine.
                keyboard.appendKey(target.buttonNine, editText, intValue);
                return;
            }
            // Reached for any kind outside 0 to 9, so a stray kind value casts the fields as
            // showcase types.
            default: {
                PortfolioShowcaseItem item = (PortfolioShowcaseItem) owner;
                PortfolioShowcaseAdapter adapter = (PortfolioShowcaseAdapter) receiver;
                PortfolioShowcaseAdapter.ShowcaseItemHolder holder = (PortfolioShowcaseAdapter.ShowcaseItemHolder) textView;
                kotlin.Lazy icons = (kotlin.Lazy) payload;
                Intrinsics.checkNotNullParameter(item, "$content");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                // All four captured values must be non-null, or this branch throws before changing
                // the item.
                Intrinsics.checkNotNullParameter(icons, "$icons$delegate");
                // Visibility is flipped first, so every later read in this branch sees the new
                // value; a visible item becomes hidden and the listener gets false.
                item.setVisible(!item.isVisible());
                boolean visible = item.isVisible();
                // The adapter may have no listener; then the change reaches only the holder.
                PortfolioShowcaseListener listener = adapter.getListener();
                if (listener != null) {
                    listener.setSlidesVisible(visible);
                }
                // Calling getValue forces the Lazy on the first toggle, and later clicks reuse the
                // same Pair, which goes with the new visibility to the holder.
                holder.showSlidesOrIcon(item.isVisible(), (kotlin.Pair) icons.getValue());
                return;
            }
        }
    }
}
