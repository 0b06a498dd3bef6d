/*
 * Runs a camera QR scanner screen and opens a public profile from whatever the code carries in its
 * "p" query parameter. onViewCreated limits decoding to QR codes and arms a single decode,
 * onResume walks the camera permission flow before resuming the preview, and onPause stops it. The
 * flags permissionRequested, permissionRequestPending and cameraStarted are shared by onResume,
 * the permission callback and the dialogs, so the prompt is launched at most once from onResume
 * and the preview is never resumed or paused twice. BackStackEntry places the screen as a root
 * entry with no head, and NavigationFragment supplies an animated back button.
 */
package com.sellerex.id.ui.scancode

import android.content.Intent
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import app.animation.AnimationInterpolators
import app.ui.runAfterLayout

import com.android.billingclient.api.ScreenHelpers
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.publicprofile.PublicProfileFragment


import account.ui.BaseNavigationFragment
import account.ui.HeadNoneFragment
import account.ui.OkDialogFragment

class ScanCodeFragment : BaseFragment() {
    private var permissionRequested = false
    private var permissionRequestPending = false
    private var cameraStarted = false
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment reaches STARTED. The callback clears the pending flag, resumes the
     * preview on a grant, shows the rationale dialog when the system still allows asking, and
     * otherwise shows the denied dialog that points to settings.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        object : ActivityResultCallback<Boolean> {
            override fun onActivityResult(granted: Boolean) {
                this@ScanCodeFragment.permissionRequestPending = false
                if (granted) {
                    // Guard against a second resume when onResume already started the preview.
                    if (!this@ScanCodeFragment.cameraStarted) {
                        this@ScanCodeFragment.cameraStarted = true
                        (this@ScanCodeFragment.findCachedView(R.id.camera_view) as BarcodeView).resume()
                    }
                } else if (this@ScanCodeFragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    ScreenHelpers.mainActivity(this@ScanCodeFragment)?.let { mainActivity ->
                        this@ScanCodeFragment.showCameraRationaleDialog(mainActivity)
                    }
                } else {
                    ScreenHelpers.mainActivity(this@ScanCodeFragment)?.let { mainActivity ->
                        this@ScanCodeFragment.showCameraDeniedDialog(mainActivity)
                    }
                }
            }
        })
    /**
     * Receives the single result armed by decodeSingle, so decoding stops after each scan until
     * startScanning is called again.
     */
    private val scanCallback: BarcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(barcodeResult: BarcodeResult) {
            val text = barcodeResult.text
            // UrlQuerySanitizer returns null when the parameter is absent, so a scanned string
            // with the query p=ABC yields ABC, while plain text without p falls through to the
            // error dialog.
            val primaryKey = UrlQuerySanitizer(text).getValue("p")
            primaryKey?.let {
                // Passes the full scanned text along with the key, so the profile screen receives
                // both.
                ScreenHelpers.mainActivity(this@ScanCodeFragment)?.pushEntry(
                    PublicProfileFragment.BackStackEntry(
                        primaryKey,
                        null,
                        null,
                        ProfileImage.Empty,
                        null,
                        null,
                        false,
                        text,
                        true
                    )
                )
            } ?: ScreenHelpers.mainActivity(this@ScanCodeFragment)?.showErrorMessageDialog("scan_code") {
                // Retrying re-arms the one-shot decode; without it the camera keeps showing but
                // nothing is decoded.
                this@ScanCodeFragment.startScanning()
            }
        }

        // Intermediate candidate points are ignored; only finished results matter.
        override fun possibleResultPoints(results: List<ResultPoint>) {}
    }
    /**
     * Holds views keyed by id for findCachedView and is emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_scan_code, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing stops a recreated view hierarchy from getting views that belong to the
        // destroyed one.
        this.viewCache?.clear()
    }

    override fun onPause() {
        // Pauses only a preview this fragment resumed, keeping resume and pause calls paired.
        if (this.cameraStarted) {
            this.cameraStarted = false
            (this.findCachedView(R.id.camera_view) as BarcodeView).pause()
        }
        super.onPause()
    }

    // Looks up a view of this fragment by id, caching the result until the view is destroyed.
    fun findCachedView(p1: Int): View? {
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }
        var p2 = this.viewCache!![p1]
        // Null entries count as misses, so a view that was absent earlier is looked up again on
        // each call.
        if (p2 == null) {
            // Without a view nothing is cached, and null is returned.
            val main = this.view ?: return null
            p2 = main.findViewById(p1) as View?
            this.viewCache!![p1] = p2
        }
        return p2
    }

    override fun onResume() {
        super.onResume()
        context?.let { context ->
            if (!context.packageManager.hasSystemFeature("android.hardware.camera")) {
                ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("generic") {
                    ScreenHelpers.mainActivity(this)?.handleBackNavigation()
                }
                return@let
            }
            // Zero is PERMISSION_GRANTED, so this branch runs when the camera is already allowed.
            if (!(ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0)) {
                if (this.cameraStarted) return@let
                this.cameraStarted = true
                (this.findCachedView(R.id.camera_view) as BarcodeView).resume()
                return@let
            }
            // The first request from onResume either shows the rationale, whose OK button launches
            // the prompt, or launches the system prompt directly.
            if (!this.permissionRequested) {
                this.permissionRequested = true
                if (this.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    ScreenHelpers.mainActivity(this)?.let { mainActivity ->
                        this.showCameraRationaleDialog(mainActivity)
                    }
                    return@let
                }
                this.permissionRequestPending = true
                this.permissionLauncher.launch("android.permission.CAMERA")
                return@let
            }
            // While the prompt launched here has not answered, later resumes do nothing instead of
            // showing a dialog over it.
            if (this.permissionRequestPending) return@let
            // Once a request has been made and answered, each resume without the permission shows
            // either the rationale or the denied dialog, depending on whether the system still
            // allows asking.
            if (this.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                ScreenHelpers.mainActivity(this)?.let { mainActivity ->
                    this.showCameraRationaleDialog(mainActivity)
                }
                return@let
            }
            ScreenHelpers.mainActivity(this)?.let { mainActivity ->
                this.showCameraDeniedDialog(mainActivity)
            }
        }
    }

    /**
     * Safe to call before a view exists; the nullable cast and safe call then do nothing.
     */
    fun startScanning() {
        (this.findCachedView(R.id.camera_view) as BarcodeView?)?.decodeSingle(this.scanCallback)
    }

    fun showCameraDeniedDialog(activity: MainActivity) {
        val webView = activity
        // The heading and the text both receive the app's label under the key game.
        val builder = OkDialogFragment.Builder(
            "account_scan_code_camera_denied_heading_v1",
            "account_scan_code_camera_denied_ok",
            "account_scan_code_camera_denied_cancel"
        )
        builder.text = "account_scan_code_camera_denied_description"
        val loadLabel = webView.getApplicationInfo().loadLabel(webView.getPackageManager())
        builder.titleStrings = Pair("game", loadLabel.toString())
        val loadLabel2 = webView.getApplicationInfo().loadLabel(webView.getPackageManager())
        builder.textStrings = Pair("game", loadLabel2.toString())
        val dialog = builder.build()
        // OK opens the system app-details settings for this package, where the user can grant the
        // camera by hand.
        dialog.onOkClick = {
            SupercellId.getSharedServices().analytics.trackEvent(
                "Scan Code - Camera Denied Dialog",
                "click",
                null
            )
            val block = webView
            val intent = Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
            val parts = Uri.fromParts("package", block.packageName, null)
            intent.setData(parts)
            block.startActivity(intent)
        }
        // The other button logs the same event and leaves the scanner by navigating back.
        dialog.onConfirmListener = {
            SupercellId.getSharedServices().analytics.trackEvent(
                "Scan Code - Camera Denied Dialog",
                "click",
                null
            )
            webView.handleBackNavigation()
        }
        webView.showDialog(dialog, "popupDialog")
    }

    fun showCameraRationaleDialog(activity: MainActivity) {
        val webView = activity
        val builder = OkDialogFragment.Builder(
            "account_scan_code_camera_rationale_heading",
            "account_scan_code_camera_rationale_ok",
            "account_scan_code_camera_rationale_cancel"
        )
        builder.text = "account_scan_code_camera_rationale_description"
        val loadLabel = webView.getApplicationInfo().loadLabel(webView.getPackageManager())
        builder.titleStrings = Pair("game", loadLabel.toString())
        val loadLabel2 = webView.getApplicationInfo().loadLabel(webView.getPackageManager())
        builder.textStrings = Pair("game", loadLabel2.toString())
        val dialog = builder.build()
        // OK launches the system prompt; the callback then decides between starting the preview
        // and the denied dialog.
        dialog.onOkClick = {
            SupercellId.getSharedServices().analytics.trackEvent(
                "Scan Code - Camera Rationale Dialog",
                "click",
                null
            )
            this.permissionLauncher.launch("android.permission.CAMERA")
        }
        dialog.onConfirmListener = {
            SupercellId.getSharedServices().analytics.trackEvent(
                "Scan Code - Camera Rationale Dialog",
                "click",
                null
            )
            webView.handleBackNavigation()
        }
        webView.showDialog(dialog, "popupDialog")
    }

    /**
     * Restricting decoding to QR_CODE lets other barcode formats pass without a result. Scanning
     * is armed here, but the preview itself starts in onResume once the permission is held.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.findCachedView(R.id.camera_view) as BarcodeView).setDecoderFactory(
            DefaultDecoderFactory(
                listOf(
                    BarcodeFormat.QR_CODE
                )
            )
        )
        this.startScanning()
    }

    /**
     * Describes the scanner as a root entry that allows back, with no head fragment, zero offset
     * and zero position.
     */
    class BackStackEntry : BackStack.Entry() {
        override fun isBackAllowed() = true
        override fun isRoot() = true
        override val bodyFragmentClass: Class<out BaseFragment>
            get() = ScanCodeFragment::class.java

        override fun getNavigationFragmentClass(mainActivity: MainActivity): Class<out BaseNavigationFragment> =
            NavigationFragment::class.java

        override fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> =
            HeadNoneFragment::class.java

        override fun calculateOffset(mainActivity: MainActivity, width: Int, bodyWidth: Int, headWidth: Int) = 0

        override fun getPosition(mainActivity: MainActivity, width: Int, bodyWidth: Int, headWidth: Int) = 0
        /**
         * Popping is allowed only when the layout is not small width and ScreenHelpers.isGameMode is false.
         */
        override fun canPop(mainActivity: MainActivity): Boolean {
            // Returns true only when the layout is not wide and the activity is not in game mode.
            return !ScreenHelpers.isWideLayout(mainActivity.resources) &&
                !ScreenHelpers.isGameMode(mainActivity)
        }

        override fun describeContents() = 0

        /**
         * The entry has no state, so nothing is written; createFromParcel builds a fresh instance.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
        }

        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(source: Parcel) = BackStackEntry()
            override fun newArray(size: Int) = arrayOfNulls<BackStackEntry>(size)
        }
    }

    internal class NavigationFragment : BaseNavigationFragment() {
        private var buttonViewCache: HashMap<Int, View?>? = null

        override fun applyEnterAnimation(
            view: View,
            animation: BaseFragment.EnterAnimation,
            current: Boolean
        ) {
            super.applyEnterAnimation(view, animation, current)
            // The back button starts at scale zero and grows in after layout, once the fragment's
            // own enter animation has been applied.
            val backButton = getBackButton()
            if (backButton != null) {
                backButton.scaleX = 0.0f
                backButton.scaleY = 0.0f
                // scaleX animates to this integer resource, so a value of -1 ends with the button
                // mirrored horizontally while scaleY ends at 1.
                val localeMirrorFlip = backButton.resources.getInteger(R.integer.locale_mirror_flip).toFloat()
                backButton.runAfterLayout {
                    // The check skips the animation when the fragment was detached before layout
                    // finished.
                    if (this.isAdded) {
                        // Starts after a 300 ms delay and runs for 300 ms with ease-in-out.
                        backButton.animate().scaleX(localeMirrorFlip)
                            .scaleY(1.0f)
                            .setStartDelay(300)
                            .setDuration(300)
                            .setInterpolator(AnimationInterpolators.easeInOut)
                            .start()
                    }
                }
            }
        }

        /**
         * Uses the same caching pattern as findCachedView; only found views are stored, so a
         * missing button is looked up again.
         */
        override fun getBackButton(): View? {
            val id = R.id.navigation_back_button
            if (buttonViewCache == null) {
                buttonViewCache = HashMap<Int, View?>()
            }
            var view = buttonViewCache!![id]
            if (view == null) {
                val main = this.view
                if (main == null) {
                    view = null
                } else {
                    view = main.findViewById<View>(id)
                    buttonViewCache!![id] = view
                }
            }
            return view as ImageButton?
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // The list is empty when the layout has no back button, and it is set before the base
            // setup runs.
            navigationViews = listOfNotNull(getBackButton())
            super.onViewCreated(view, savedInstanceState)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ) = inflater.inflate(R.layout.fragment_scan_code_navigation, container, false)

        override fun onDestroyView() {
            super.onDestroyView()
            // Cleared so a recreated navigation view never returns the old button.
            buttonViewCache?.clear()
        }
    }

    companion object
}
