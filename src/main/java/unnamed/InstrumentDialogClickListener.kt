package unnamed

import android.content.DialogInterface
import com.dorbero.invest.ui.instrument.InstrumentDetailsFragment

/**
 * The continue button of the instrument card's error dialog: the dialog closes and no loader is
 * left showing.
 */
class InstrumentDialogClickListener(private val fragment: InstrumentDetailsFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.loaderListener?.hideLoader()
    }
}
