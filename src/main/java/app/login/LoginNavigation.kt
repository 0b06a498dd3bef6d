/*
 * Holds login navigation helpers and tab metadata. After the tutorial, a sole back-stack entry
 * with no pending login is replaced by the profile selector when shared accounts exist, or by
 * authentication otherwise. In every other case the activity simply navigates back. The key
 * lookups map tab index 0 to email assets and 1 to phone assets.
 */
package app.login

import account.ui.InfoDialog
import android.view.View
import app.ui.getFrameOnScreen
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment

var isTutorialShown = false

fun navigateAfterTutorial(activity: MainActivity) {
    SupercellId.setTutorialComplete()

    // The back-stack reset happens only at the root; a deeper stack or a pending login returns to
    // the previous screen.
    if (activity.backStackSize == 1 && SupercellId.getPendingLogin() == null) {
        if (SupercellId.getSharedServices().sharedAccountList.isNotEmpty()) {
            activity.setBackStack(ProfileSelectorFragment.BackStackEntry(false))
        } else {
            activity.setBackStack(AuthenticationFragment.BackStackEntry(false))
        }
    } else {
        activity.handleBackNavigation()
    }
}

fun showRememberMeInfo(activity: MainActivity, view: View) {
    activity.showDialog(
        InfoDialog.newInstance(view.getFrameOnScreen(), R.layout.remember_me_info_dialog_content, false), "popupDialog")
}

// Localization keys for the email (0) and phone (1) login tabs
fun getTitleKey(tabIndex: Int): String? = when (tabIndex) {
    0 -> "log_in_start_tab_email"
    1 -> "log_in_start_tab_phone"
    else -> null
}

/**
 * Any index other than 0 or 1 returns null, as in getTitleKey.
 */
fun getIconKey(tabIndex: Int): String? = when (tabIndex) {
    0 -> "tab_icon_email.png"
    1 -> "tab_icon_phone.png"
    else -> null
}

fun getIconDisabledKey(tabIndex: Int): String? = when (tabIndex) {
    0 -> "tab_icon_email_disabled.png"
    1 -> "tab_icon_phone_disabled.png"
    else -> null
}
