/*
 * Runnable that performs one of two deferred actions on a TextInputLayout, chosen by kind.
 */
package unnamed;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputRunnable implements Runnable {
    public final int kind;
    public final TextInputLayout layout;

    public TextInputRunnable(TextInputLayout textInputLayout, int i) {
        this.kind = i;
        this.layout = textInputLayout;
    }

    @Override  //  java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kind 0 clicks the view at layout.c.g. It then jumps that view's drawables to their
            // current state, so the click's state-change animations do not play.
            case 0:
                TextInputLayout textInputLayout = this.layout;
                View iconView = textInputLayout.c.g;
                iconView.performClick();
                iconView.jumpDrawablesToCurrentState();
                return;
            // Every other kind requests a new layout pass for layout.d.
            default:
                this.layout.d.requestLayout();
                return;
        }
    }
}
