/*
 * Holds a ConstraintLayout root with an image and a message view, passed in through the public
 * constructor and read through the fields; getRoot returns that root. No null check is made.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FullScreenInfoBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView imageView;
    public final TextView messageView;

    public FullScreenInfoBinding(ConstraintLayout rootView, ImageView imageView, TextView messageView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.messageView = messageView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
