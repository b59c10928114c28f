package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.instrument.InstrumentViewModel

/**
 * The "not enough money" dialog's top-up button: opens the page for refilling the client's
 * accounts (the instrument info and profile pages).
 */
class InfoDialogClickListener(private val fragment: BaseFragment<InstrumentViewModel, *>, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val link = fragment.viewModel.getRefillAccountLink()
        if (link.isNotEmpty()) fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
