package unnamed

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Kind 0 opens the sheet (the sort header), any other kind closes it (the sheet's own button).
 */
class BottomSheetCloseListener(private val dialog: BottomSheetDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) dialog.show() else dialog.dismiss()
    }
}
