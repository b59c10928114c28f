package unnamed

import android.view.View
import com.dorbero.invest.ui.neworder.pos_order.at_rate.NewOrderAtRateFragment

/**
 * Click step R8 merged for the at-rate info icons (kind 0 = coupon rate, 1 = any rate); its body is
 * not left in the tree, so the click does nothing.
 */
class AtRateClickListener(private val fragment: NewOrderAtRateFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) = Unit
}
