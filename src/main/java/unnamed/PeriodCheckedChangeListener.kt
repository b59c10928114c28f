package unnamed

import android.widget.RadioGroup
import com.dorbero.invest.ui.instrument.GraphPeriod
import com.dorbero.invest.ui.instrument.InstrumentDetailsFragment

/**
 * The chart's period buttons: the checked button picks the period (the reverse of the instrument
 * card's PeriodChipChecker); any other id leaves the period as it is.
 */
class PeriodCheckedChangeListener(private val fragment: InstrumentDetailsFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val binding = fragment.binding ?: return
        val period = when (checkedId) {
            binding.btnInstrumentChartPeriodFiveMinute.id -> GraphPeriod.Day
            binding.btnInstrumentChartPeriodHalfHour.id -> GraphPeriod.Week
            binding.btnInstrumentChartPeriodTwoHours.id -> GraphPeriod.Month
            binding.btnInstrumentChartPeriodFiveDay.id -> GraphPeriod.Half
            binding.btnInstrumentChartPeriodMonth.id -> GraphPeriod.Year
            else -> return
        }
        fragment.viewModel.setGraphPeriod(period)
    }
}
