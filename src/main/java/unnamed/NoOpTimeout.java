/*
 * Timeout that never expires: setting a deadline or a duration returns the same instance
 * unchanged, and throwIfReached never throws.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class NoOpTimeout extends Timeout {
   @Override
   public final Timeout deadlineNanoTime(long deadlineNanoTime) {
      return this;
   }

   @Override
   public final void throwIfReached() {
   }

   @Override
   public final Timeout timeout(long duration, TimeUnit unit) {
      // unit is still null-checked although it is otherwise ignored.
      Intrinsics.checkNotNullParameter(unit, "unit");
      return this;
   }
}
