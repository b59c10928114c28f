package unnamed

import android.widget.CompoundButton
import com.dorbero.invest.ui.more.settings.SettingsFragment

/**
 * The two switches of the settings screen: 1 turns the favourites list on or off, 0 biometric log-in,
 * which keeps the current password encrypted for the fingerprint prompt or forgets it.
 */
class SettingsCheckedListener(
    private val fragment: SettingsFragment,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val viewModel = fragment.viewModel
        if (kind == 1) {
            viewModel.accountService.favoriteEnabled = isChecked
        } else if (isChecked) {
            viewModel.touchIdService.saveBiometric()
        } else {
            viewModel.appInfoService.saveLoginAndPassword("", "")
        }
    }
}
