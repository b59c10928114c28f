/*
 * Sizes a corner as a fixed fraction of a rectangle's shorter side, and two instances are equal
 * when their fractions are equal.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class n32 implements CornerMeasure {
    public final float fraction;

    public n32(float fraction) {
        this.fraction = fraction;
    }

    @Override
    public final float measure(RectF rectF) {
        // For example, a fraction of 0.5 on a 100 by 40 rectangle gives 0.5 * 40 = 20.
        return Math.min(rectF.width(), rectF.height()) * this.fraction;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof n32)) {
            return false;
        }
        return this.fraction == ((n32) obj).fraction;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.fraction)});
    }
}
