/*
 * Adapts a Kotlin one-argument function to an androidx Observer: each value delivered to onChanged
 * goes to callback. kind only selects a switch branch. Every branch, default included, checks
 * callback with Intrinsics.checkNotNullParameter and then invokes it with the value, so the
 * callback sees the same value whatever the kind. Branches 3 to 8, 12 to 16, 22 to 28 and default
 * first read a static field of a fragment class into a local.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.dorbero.invest.ui.NavigationActivity;
import com.dorbero.invest.ui.authorization.changepassword.ChangePasswordFragment;
import com.dorbero.invest.ui.authorization.login.LoginFragment;
import com.dorbero.invest.ui.authorization.twofactor.TwoFactorFragment;
import com.dorbero.invest.ui.dialog.calendar.QCalendarDialogFragment;
import com.dorbero.invest.ui.ideas.IdeasFragment;
import com.dorbero.invest.ui.ideas.details.IdeaDetailsFragment;
import com.dorbero.invest.ui.instruction.transfer.TransferMoneyFragment;
import com.dorbero.invest.ui.instruction.transfer.confirm.TransferConfirmFragment;
import com.dorbero.invest.ui.instruction.withdrawal.WithdrawalMoneyFragment;

public final class ObserverAdapter implements androidx.lifecycle.Observer {
  /**
   * Any value outside 0 to 28, negatives included, reaches default, which runs the same steps.
   */
  public final int kind;
  /**
   * Receives each observed value; whatever it returns is dropped.
   */
  public final kotlin.jvm.functions.Function1 callback;

  /**
   * Neither argument is checked here, so a null callback surfaces only when the first value
   * arrives.
   */
  public ObserverAdapter(int kind, kotlin.jvm.functions.Function1 callback) {
    this.kind = kind;
    this.callback = callback;
  }

  @Override
  public final void onChanged(Object value) {
    int kind = this.kind;
    // Declared once outside the switch and assigned in each branch.
    kotlin.jvm.functions.Function1 callback;
    switch(kind) {
      case 0:
        callback = this.callback;
        // Throws with the name $tmp0 when callback is null, so invoke is never reached with a null
        // function.
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 1:
        callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 2:
        callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 3:
        callback = this.callback;
        // Reads ChangePasswordFragment.DEFAULT_VALUE before the null check; the rest matches case
        // 0.
        int initialTab = ChangePasswordFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 4:
        callback = this.callback;
        // initialTab is reused from case 3 because switch cases share one scope; it is assigned
        // again because each case may be entered directly.
        initialTab = ChangePasswordFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 5:
        callback = this.callback;
        // Cases 5 to 8 read LoginFragment.defaultState, declared here and reassigned in the next
        // three cases.
        int defaultState = LoginFragment.defaultState;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 6:
        callback = this.callback;
        defaultState = LoginFragment.defaultState;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 7:
        callback = this.callback;
        defaultState = LoginFragment.defaultState;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 8:
        callback = this.callback;
        defaultState = LoginFragment.defaultState;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      // Cases 9 to 11, like 0 to 2 and 17 to 21, only check and invoke the callback.
      case 9:
        callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 10:
        callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 11:
        callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 12:
        callback = this.callback;
        // Reads QCalendarDialogFragment.defaultIndex into a local before the same check and call.
        int defaultIndex = QCalendarDialogFragment.defaultIndex;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 13:
        callback = this.callback;
        // Reads IdeasFragment.firstItemPosition the same way.
        int firstItemPosition = IdeasFragment.firstItemPosition;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 14:
        callback = this.callback;
        // Cases 14 to 16 read IdeaDetailsFragment.INITIAL_STATE into one shared local.
        int INITIAL_STATE = IdeaDetailsFragment.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 15:
        callback = this.callback;
        INITIAL_STATE = IdeaDetailsFragment.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 16:
        callback = this.callback;
        INITIAL_STATE = IdeaDetailsFragment.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 17:
        callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 18:
        callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 19:
        callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 20:
        callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 21:
        callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 22:
        callback = this.callback;
        // Cases 22 to 28 and default read WithdrawalMoneyFragment.INITIAL_FLAG, declared here and
        // reassigned in each later case.
        int INITIAL_FLAG = WithdrawalMoneyFragment.INITIAL_FLAG;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 23:
        callback = this.callback;
        INITIAL_FLAG = WithdrawalMoneyFragment.INITIAL_FLAG;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 24:
        callback = this.callback;
        INITIAL_FLAG = WithdrawalMoneyFragment.INITIAL_FLAG;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 25:
        callback = this.callback;
        INITIAL_FLAG = WithdrawalMoneyFragment.INITIAL_FLAG;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 26:
        callback = this.callback;
        INITIAL_FLAG = WithdrawalMoneyFragment.INITIAL_FLAG;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 27:
        callback = this.callback;
        INITIAL_FLAG = WithdrawalMoneyFragment.INITIAL_FLAG;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      case 28:
        callback = this.callback;
        INITIAL_FLAG = WithdrawalMoneyFragment.INITIAL_FLAG;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
        return;
      // Without a return, default ends by falling out of the switch, which also ends the method.
      default:
        callback = this.callback;
        INITIAL_FLAG = WithdrawalMoneyFragment.INITIAL_FLAG;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(value);
    }
  }
}
