package unnamed

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.dorbero.invest.ui.authorization.changepassword.ChangePasswordFragment

/**
 * The eye buttons of the change-password form: each shows or hides the text of its field (0 the old
 * password, 1 the repeated new one, 2 the new one).
 */
class ChangePasswordClickListener(
    private val binding: ChangePasswordBinding,
    private val fragment: ChangePasswordFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val field = when (kind) {
            0 -> binding.editTextOldPassword
            1 -> binding.editTextNewPasswordRepeat
            else -> binding.editTextNewPassword
        }
        field.transformationMethod =
            if (field.transformationMethod is PasswordTransformationMethod) null else PasswordTransformationMethod.getInstance()
        // The cursor stays at the end of the text.
        field.setSelection(field.text?.length ?: 0)
    }
}
