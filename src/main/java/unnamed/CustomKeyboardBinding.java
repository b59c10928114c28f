/*
 * Holds references to a keypad whose root is a CustomKeyboardView. There are twelve keys: ten
 * digit Buttons, a decimal Button and an ImageButton for backspace. The views are passed in
 * ready-made, and each field is public and final. A handler can therefore attach listeners by key
 * name without searching the view tree. The constructor's parameter order is not numeric, so
 * callers must match arguments by name, not by position.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;

import com.dorbero.invest.utils.customviews.CustomKeyboardView;

public final class CustomKeyboardBinding implements ViewBinding {
    private final CustomKeyboardView rootView;
    public final Button buttonDecimal;
    public final ImageButton buttonBackspace;
    public final Button buttonSeven;
    public final Button buttonFour;
    public final Button buttonThree;
    public final Button buttonEight;
    public final Button buttonZero;
    public final Button buttonSix;
    public final Button buttonFive;
    public final Button buttonTwo;
    public final Button buttonOne;
    public final Button buttonNine;

    public CustomKeyboardBinding(CustomKeyboardView rootView, Button buttonDecimal, ImageButton buttonBackspace, Button buttonSeven, Button buttonFour, Button buttonThree, Button buttonEight, Button buttonZero, Button buttonSix, Button buttonFive, Button buttonTwo, Button buttonOne, Button buttonNine) {
        this.rootView = rootView;
        this.buttonDecimal = buttonDecimal;
        this.buttonBackspace = buttonBackspace;
        this.buttonSeven = buttonSeven;
        this.buttonFour = buttonFour;
        this.buttonThree = buttonThree;
        this.buttonEight = buttonEight;
        this.buttonZero = buttonZero;
        this.buttonSix = buttonSix;
        this.buttonFive = buttonFive;
        this.buttonTwo = buttonTwo;
        this.buttonOne = buttonOne;
        this.buttonNine = buttonNine;
    }

    @Override
    public CustomKeyboardView getRoot() {
        return rootView;
    }
}
