/*
 * Mutable style record for a labelled dashed stroke: width, dash on and off lengths, colour, and a
 * DashPathEffect slot that starts null.
 */
package unnamed;

import android.graphics.DashPathEffect;

public final class DashStyle {
   public DashPathEffect effect;

   public final String label;

   public float dashOn;

   public float dashOff;

   public int strokeWidth;

   public int color;

   public DashStyle(String label, int strokeWidth, float dashOn, float dashOff, int color) {
      // The arguments below overwrite all of these defaults.
      this.strokeWidth = 3;
      this.dashOn = Float.NaN;
      this.dashOff = Float.NaN;
      this.effect = null;
      this.color = 1122867;
      this.label = label;
      this.strokeWidth = strokeWidth;
      this.dashOn = dashOn;
      this.dashOff = dashOff;
      this.effect = null;
      this.color = color;
   }
}
