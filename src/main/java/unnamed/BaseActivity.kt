package unnamed

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

/**
 * AuthorizationActivity's base: its app bar is the theme's action bar, and the members below are the
 * activity's screen states.
 */
abstract class BaseActivity : AppCompatActivity() {

    fun getAppBar(): ActionBar? = supportActionBar

    override fun onSupportNavigateUp(): Boolean = navigateUp()

    abstract fun navigateUp(): Boolean
    abstract fun hideContent()
    abstract fun setSslVerified()
    abstract fun resetView()
    abstract fun showProgress()
    abstract fun hideProgress()
    abstract fun openNavigation()
    abstract fun onDialogDismissed()
    abstract fun isSslVerified(): Boolean
    abstract fun hideBackground()
    abstract fun setSslCallback(callback: (Unit) -> Unit)
    abstract fun applyThemeColor()
    abstract fun applyColorRes(idResColor: Int)
    abstract fun showBackground()
}

fun ActionBar.setBackButtonVisible(visible: Boolean) = setDisplayHomeAsUpEnabled(visible)
