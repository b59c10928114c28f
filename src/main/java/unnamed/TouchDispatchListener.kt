/*
 * Routes touches from several screens to one listener whose branch is chosen by the integer kind,
 * with target cast to the type that branch expects. Kind 0 and any kind above 4 act only on
 * ACTION_UP and return false, so the touch is not consumed. Kinds 1 to 4 act on every event and
 * return true. Kinds 2 to 4 disable the system soft input on their field, and kinds 3 and 4 also
 * show a custom keyboard view.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersDialogFragment
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersViewModel

class TouchDispatchListener(
    val kind: Int,
    val target: Any,
) : View.OnTouchListener {
    override fun onTouch(
        view: View,
        event: MotionEvent,
    ): Boolean {
        return when (kind) {
            0 -> {
                val debouncer = target as ClickDebouncer
                if (event.action == MotionEvent.ACTION_UP) {
                    val elapsedSinceLastTap = System.currentTimeMillis() - debouncer.lastTapTime
                    // A tap more than 300 ms after the previous one, or a negative interval,
                    // disarms before release. For example, 120 ms keeps isArmed as it was, while
                    // 450 ms clears it.
                    if (elapsedSinceLastTap !in 0L..300L) {
                        debouncer.isArmed = false
                    }
                    debouncer.release()
                    debouncer.isArmed = true
                    // Stamped after release, so the next interval is measured from this tap.
                    debouncer.lastTapTime = System.currentTimeMillis()
                }
                return false
            }
            1 -> {
                val binding = target as FragmentLoginStateBinding
                val editText = binding.editTextCode
                editText.requestFocus()
                val manager = editText.context.getSystemService("input_method") as InputMethodManager
                editText.requestFocus()
                manager.showSoftInput(editText, 0)
                // Puts the cursor after any text already entered.
                editText.setSelection(editText.text.length)
                editText.isCursorVisible = true
                true
            }
            2 -> {
                val binding = target as FragmentTransferSumBinding
                disableSoftInput(binding.editTextSum)
                true
            }
            3 -> {
                val binding = target as FragmentInstructionSumBinding
                disableSoftInput(binding.editTextSum)
                setVisible(binding.customKeyboardViewInstructionWithdrawal, true)
                view.performClick()
                true
            }
            4 -> {
                val binding = target as BaseBinding
                val keyboard = binding.customKeyboardViewNewOrderFragment
                val lotField = binding.etNewOrderCountLot
                keyboard.bindEditText(lotField, false, KeyboardInputHandlers.lotCount)
                keyboard.visibility = View.VISIBLE
                disableSoftInput(lotField)
                lotField.requestFocus()
                true
            }
            else -> {
                val fragment = target as HistoryFiltersDialogFragment
                if (event.action == MotionEvent.ACTION_UP) {
                    // While changes are pending, the reset is skipped and performClick is not
                    // called.
                    if (fragment.viewModel.hasPendingChanges) return false
                    fragment.instrumentsAdapter?.submitList(emptyList<Any>())
                    fragment.viewModel.filtersApplied = false
                    fragment.viewModel.hasPendingChanges = true
                    fragment.updateViewState()
                    val viewModel: HistoryFiltersViewModel =
                        fragment.viewModel
                    viewModel.clearSelection()
                    // Re-checks the client codes from the saved filters after clearing. If
                    // historyFilters is null, nothing is re-added.
                    viewModel.historyFilters?.let { filters ->
                        viewModel.checkedClientCodes.addAll(filters.csCodes)
                    }
                    // An empty query reloads instruments unfiltered.
                    fragment.viewModel.filterInstruments("")
                }
                view.performClick()
                return false
            }
        }
    }
}
