/*
 * Scales a TextView uniformly on both axes to each value a ValueAnimator produces.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

public final class TextScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object tag;
    public final View targetView;

    public TextScaleUpdateListener(Object tag, TextView textView) {
        this.tag = tag;
        this.targetView = textView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; any other type throws ClassCastException here.
        float scale = (Float) valueAnimator.getAnimatedValue();
        View view = (TextView) targetView;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
