package unnamed

import android.view.View
import com.dorbero.invest.ui.instrument.InstrumentFragment

/**
 * Listens to layout changes of the instrument screen's tab row; what R8 merged into it is not in
 * the code, so a change needs nothing further here.
 */
class LayoutChangeListener(
    private val binding: FragmentInstrumentBinding,
    private val fragment: InstrumentFragment,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) = Unit
}
