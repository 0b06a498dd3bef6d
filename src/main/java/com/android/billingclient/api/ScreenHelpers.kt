package com.android.billingclient.api

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity

/**
 * Activity, layout and device helpers of the SDK's screens.
 */
internal object ScreenHelpers {

    /** The SDK's activity that hosts the fragment, or null when it is detached or hosted elsewhere. */
    @JvmStatic
    fun mainActivity(fragment: Fragment): MainActivity? = fragment.activity as? MainActivity

    /** The head sits above the panel (not the wide layout), where a modal entry's head applies. */
    @JvmStatic
    fun isHeadAbovePanel(activity: Activity): Boolean = !isWideLayout(activity.resources)

    /** The game presented one in-game screen (invite to play, a public profile or a chat). */
    @JvmStatic
    fun isInGamePresentation(activity: MainActivity): Boolean = activity.presentationInfo.let {
        it is PresentationInfo.InviteToPlay || it is PresentationInfo.PublicProfile || it is PresentationInfo.Chat
    }

    /** No account whose profile can be shown: the screens run in game mode, without the profile. */
    @JvmStatic
    fun isGameMode(activity: MainActivity): Boolean = SupercellId.getSharedServices().account?.canShowProfile != true

    /** Hides the soft keyboard. */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Whether the activity's window is full screen, which its dialogs then follow. */
    @JvmStatic
    fun isFullScreen(activity: Activity): Boolean =
            activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0

    /** Landscape orientation. */
    @JvmStatic
    fun isLandscape(resources: Resources): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The wide layout: the head sits beside the panel instead of above it. */
    @JvmStatic
    fun isWideLayout(resources: Resources): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** Whether the permission is granted. */
    @JvmStatic
    fun isPermissionGranted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Small screens, which get the narrow head. */
    @JvmStatic
    fun isSmallScreen(resources: Resources): Boolean = resources.getBoolean(R.bool.isSmallScreen)

    /** Tablet-like screens, where the panel keeps a fixed width. */
    @JvmStatic
    fun isTabletLike(resources: Resources): Boolean = resources.getBoolean(R.bool.isSortOfATablet)

    /** Opens the URL in the browser or the app that handles it. */
    @JvmStatic
    fun openUrl(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // no installed app handles this link
        }
    }
}
