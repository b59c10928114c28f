/*
 * Interpolator that squeezes progress into the upper part of the range and ignores its second
 * input.
 */
package unnamed;

import android.view.animation.LinearInterpolator;

public final class DampedInterpolator extends BaseInterpolator {
    @Override // unnamed.BaseInterpolator
    public final float interpolate(float t0, float t1) {
        LinearInterpolator linear = Interpolators.LINEAR;
        // Maps t0 from 0..1 onto 0.4..1: 0 gives 0.4, 0.5 gives 0.7, and 1 gives 1.0.
        return 0.4f + (t0 * 0.6f);
    }

}
