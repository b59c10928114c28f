package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dorbero.invest.R

object ReplaceOrderDialog {

    /**
     * The ask-replace dialog shown before an order is cancelled to be re-created: "Yes" runs
     * [onYes]; "No" runs [onNo] (the callers cancel as well and stop asking next time).
     */
    fun showAcceptDialog(context: Context, onYes: () -> Unit, onNo: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(R.string.order_detail_change_order_title)
            .setPositiveButton(R.string.common_button_yes) { _, _ -> onYes() }
            .setNegativeButton(R.string.new_order_no) { _, _ -> onNo() }
            .show()
    }
}
