/*
 * The no-arg form fills both axes with weight 1; the int form sets the width and wraps the height.
 */
package unnamed;

public class LinearLayoutParams extends android.widget.LinearLayout.LayoutParams {
   public LinearLayoutParams() {
      super(-1, -1, 1.0f);
   }

   public LinearLayoutParams(int i) {
      super(i, -2);
   }
}
