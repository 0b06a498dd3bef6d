/*
 * Shows the profile actions drop-down with up to four buttons: show a QR code, share a link,
 * report a name and report an image, each visible only when its data is in the arguments.
 * onViewCreated reads the arguments, sets button and separator visibility and wires the clicks.
 * After layout it places the menu under the anchor passed as "rect" and springs it from 70% to
 * full scale. The report buttons open a destructive confirmation and post only on OK, and
 * dismissWithAnimation shrinks the menu back over the same 70 ms that exitDuration reports.
 */
package app.friends2

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import account.ui.BaseDialogFragment
import account.ui.OkDialogFragment
import account.ui.QrCodeDialog
import androidx.fragment.app.DialogFragment
import app.animation.AnimationInterpolators
import app.bind.DensityConstants
import app.id.response.AlwaysTrueFilterB
import app.id.response.AlwaysTrueFilterC
import app.id.response.HandleResponseFunctionB
import app.id.response.HandleResponseFunctionC
import app.ui.loadIconInto
import app.ui.getFrameOnScreen
import app.ui.relayout
import app.ui.runAfterLayout
import app.ui.then
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import kotlin.math.roundToInt

class ReportDropDownDialog : BaseDialogFragment() {

    /**
     * Length in milliseconds of the closing shrink; exitDuration returns the same value, so the
     * two stay in step.
     */
    private val animationDuration2 = 70L

    /**
     * When true, a tap on the root view closes the menu with the shrink animation.
     */
    private val clickToDismiss = true

    /**
     * Confirms and posts a name report. It does nothing when either the scid or the name is
     * missing, which is the same condition that hides its button.
     */
    private inner class ReportNameClickListener(private val scid: String?, private val name: String?) : View.OnClickListener {
        override fun onClick(v: View) {
            if (scid != null && name != null) {
                SupercellId.getSharedServices().analytics.trackEvent("Public Profile - Profile Actions Drop Down", "click", null)
                // Without a main activity there is nowhere to show the confirmation, so the click
                // ends after the analytics event.
                val activity = ScreenHelpers.mainActivity(this@ReportDropDownDialog)
                if (activity != null) {
                    // The confirmation is marked destructive, and its title receives the reported
                    // name under the "name" key.
                    OkDialogFragment.Builder("account_friend_profile_report_dialog_title", "account_friend_profile_report_dialog_ok", "account_friend_profile_report_dialog_cancel")
                        .apply { destructive = true }
                        .setTitleStrings(Pair("name", name))
                        .build().apply {
                            setOkCallback {
                                // The report is posted only from the OK callback, so cancelling
                                // sends nothing. The response is passed through
                                // HandleResponseFunctionC and AlwaysTrueFilterC and is not read
                                // further here.
                                SupercellId.getSharedServices().socialApi.post(
                                    "v3/profile.report",
                                    mapOf(Pair("scid", scid), Pair("name", name))
                                ).then(
                                        HandleResponseFunctionC(SupercellId.getSharedServices().socialApi)).then(
                                        AlwaysTrueFilterC)

                                // This click is logged as soon as the post is issued, not after
                                // the server answers.
                                SupercellId.getSharedServices().analytics.trackEvent("Public Profile - Report Name Dialog", "click", null)
                            }
                            activity.showDialog(this, "popupDialog")
                        }
                }
            }
        }
    }

    /**
     * Follows the same flow as the name report, but it is keyed on the image URL, sent as
     * "imageURL" to the image report endpoint, and its title takes no name.
     */
    private inner class ReportImageClickListener(private val scid: String?, private val imageUrl: String?) : View.OnClickListener {
        override fun onClick(v: View) {
            if (scid != null && imageUrl != null) {
                SupercellId.getSharedServices().analytics.trackEvent("Public Profile - Profile Actions Drop Down", "click", null)
                val activity = ScreenHelpers.mainActivity(this@ReportDropDownDialog)
                if (activity != null) {
                    OkDialogFragment.Builder("account_friend_profile_report_image_dialog_title", "account_friend_profile_report_image_dialog_ok", "account_friend_profile_report_image_dialog_cancel")
                        .apply { destructive = true }
                        .build().apply {
                            setOkCallback {
                                SupercellId.getSharedServices().socialApi.post(
                                    "v3/profile-image.report",
                                    mapOf(Pair("scid", scid), Pair("imageURL", imageUrl))
                                ).then(
                                        HandleResponseFunctionB(SupercellId.getSharedServices().socialApi)).then(
                                        AlwaysTrueFilterB)

                                SupercellId.getSharedServices().analytics.trackEvent("Public Profile - Report Image Dialog", "click", null)
                            }
                            activity.showDialog(this, "popupDialog")
                        }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run here, before the dialog is created, for the theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SupercellIdInfoDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_drop_down, container, false)
    }

    override fun onViewCreated(containerView: View, savedInstanceState: Bundle?) {
        if (clickToDismiss) {
            containerView.setOnClickListener { dismissWithAnimation() }
        }

        val args = arguments

        // A missing "rect" falls back to an empty Rect at 0,0, so the menu is anchored at that
        // point.
        val rect = args?.getParcelable<Rect>("rect") ?: Rect()
        val account = args?.getParcelable<IdSocialAccount>("account")
        val accountId = account?.scid
        val accountName = args?.getString("name")
        val imageUrl = args?.getString("imageUrl")
        val qrCodeUrl = args?.getString("qrCodeUrl")
        val universalLink = args?.getString("universalLink")

        val showQrCodeTitle = containerView.findViewById<TextView>(R.id.button_show_qr_code_title)
        val shareLinkTitle = containerView.findViewById<TextView>(R.id.button_share_link_title)
        val reportNameTitle = containerView.findViewById<TextView>(R.id.button_report_name_title)
        val reportImageTitle =
            containerView.findViewById<TextView>(R.id.button_report_image_title)

        // Icon bounds are 25 times the density per side. At density 3.0 that is 75 before roundToInt is
        // applied.
        showQrCodeTitle?.let { loadIconInto(it, "AccountIcon.png", Rect(0, 0, (DensityConstants.density * 25).roundToInt(), (25 * DensityConstants.density).roundToInt())) }
        shareLinkTitle?.let { loadIconInto(it, "ui_icon_share.png", Rect(0, 0, (DensityConstants.density * 25).roundToInt(), (25 * DensityConstants.density).roundToInt())) }
        reportNameTitle?.let { loadIconInto(it, "ui_icon_report_name.png", Rect(0, 0, (DensityConstants.density * 25).roundToInt(), (25 * DensityConstants.density).roundToInt())) }
        reportImageTitle?.let { loadIconInto(it, "ui_icon_report_image.png", Rect(0, 0, (DensityConstants.density * 25).roundToInt(), (25 * DensityConstants.density).roundToInt())) }

        // A report button needs both the scid and the value it reports. These flags drive the
        // report buttons and the separators below.
        val hiddenReportName = (accountId == null || accountName == null)
        val hiddenReportImage = (accountId == null || imageUrl == null)

        val showQrCodeButton = containerView.findViewById<View>(R.id.button_show_qr_code)
        showQrCodeButton?.visibility = if (qrCodeUrl == null) View.GONE else View.VISIBLE

        val separator1 = containerView.findViewById<View>(R.id.separator_1)
        // Each separator shows only when the button above it and at least one button below it are
        // visible. For example, with no qrCodeUrl, a universalLink, a name and no imageUrl, only
        // share and report name show, with separator 2 between them.
        separator1?.visibility = if (qrCodeUrl != null && (universalLink != null || !hiddenReportName || !hiddenReportImage)) View.VISIBLE else View.GONE

        val shareLinkButton = containerView.findViewById<View>(R.id.button_share_link)
        shareLinkButton?.visibility = if (universalLink == null) View.GONE else View.VISIBLE

        val separator2 = containerView.findViewById<View>(R.id.separator_2)
        separator2?.visibility = if (universalLink != null && (!hiddenReportName || !hiddenReportImage)) View.VISIBLE else View.GONE

        val reportNameButton = containerView.findViewById<View>(R.id.button_report_name)
        reportNameButton?.visibility = if (hiddenReportName) View.GONE else View.VISIBLE

        val separator3 = containerView.findViewById<View>(R.id.separator_3)
        // Separator 3 sits between the two report buttons, so it needs both of them.
        separator3?.visibility = if (!hiddenReportName && !hiddenReportImage) View.VISIBLE else View.GONE

        val reportImageButton = containerView.findViewById<View>(R.id.button_report_image)
        reportImageButton?.visibility = if (hiddenReportImage) View.GONE else View.VISIBLE

        // Unlike the share button, this handler leaves the drop-down open behind the QR code
        // dialog.
        containerView.findViewById<View>(R.id.button_show_qr_code)?.setOnClickListener {
            SupercellId.getSharedServices().analytics.trackEvent("Public Profile - Profile Actions Drop Down", "click", null)

            if (qrCodeUrl != null) {
                val activity = ScreenHelpers.mainActivity(this)
                if (activity != null) {
                    val dialog = QrCodeDialog()
                    // Keeps any arguments the new dialog already has and adds the account, name
                    // and QR code URL.
                    val dialogArgs = dialog.arguments ?: Bundle()
                    dialogArgs.putParcelable("account", account)
                    dialogArgs.putString("name", accountName)
                    dialogArgs.putString("qrCodeUrl", qrCodeUrl)
                    dialog.arguments = dialogArgs

                    activity.showDialog(dialog, "popupDialog")
                }
            }
        }
        containerView.findViewById<View>(R.id.button_share_link)?.setOnClickListener {
            SupercellId.getSharedServices().analytics.trackEvent("Public Profile - Profile Actions Drop Down", "click", null)

            val activity = ScreenHelpers.mainActivity(this)
            if (activity != null) {
                val callingActivity = activity.componentName
                val share = Intent().setAction("android.intent.action.SEND")

                // The caller's package and activity go under both the androidx and the older
                // support key names, so a receiver reading either set finds them.
                share.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.packageName)
                share.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.packageName)
                share.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", callingActivity)
                share.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", callingActivity)

                // With this flag, a task reset clears the chooser target out of the task instead
                // of leaving it on top.
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)

                share.type = "text/plain"
                // The chooser title is read from local assets, and a missing string leaves the
                // title empty.
                val shareString = SupercellId.getSharedServices().localAssets.getString("account_friend_profile_dropdown_share_link") ?: ""

                share.putExtra("android.intent.extra.TEXT", universalLink as CharSequence?)

                if ("android.intent.action.SEND_MULTIPLE" == share.action) {
                    share.action = "android.intent.action.SEND"
                    share.removeExtra("android.intent.extra.STREAM")
                }

                activity.startActivity(Intent.createChooser(share, shareString))
            }

            // The drop-down closes after every share tap, even when no main activity was found.
            dismissWithAnimation()
        }
        containerView.findViewById<View>(R.id.button_report_name)?.setOnClickListener(
            ReportNameClickListener(accountId, accountName)
        )
        containerView.findViewById<View>(R.id.button_report_image)?.setOnClickListener(
            ReportImageClickListener(accountId, imageUrl)
        )

        val dialogContainer = containerView.findViewById<FrameLayout>(R.id.dialogContainer)
        // The menu stays transparent until it has been positioned after layout, so it is not seen
        // at its default place.
        dialogContainer?.alpha = 0.0f
        dialogContainer?.runAfterLayout {
            // If the fragment is no longer added when the callback runs, nothing is positioned and
            // the menu stays transparent.
            if (isAdded) {
                // Gravity is set to top center and the root is laid out again first, so the screen
                // frame read below reflects that new placement.
                dialogContainer.layoutParams
                    ?.let { it as? FrameLayout.LayoutParams }
                    ?.let { it.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP }

                containerView.relayout()

                // Scaling around the top center keeps the top edge fixed, so the menu grows
                // downward from just below the anchor.
                dialogContainer.pivotX = dialogContainer.width * 0.5f
                dialogContainer.pivotY = 0.0f

                // This is our initial position
                val x = rect.exactCenterX() - dialogContainer.getFrameOnScreen().exactCenterX()
                // The translations line up the container's center with the anchor's center on X
                // and put its top 15 density units under the anchor's bottom. For example, at
                // density 2 with rect.bottom 600 and a frame top of 200, y is 30 + 400 = 430.
                val y = 15 * DensityConstants.density + (rect.bottom - dialogContainer.getFrameOnScreen().top)

                dialogContainer.translationX = x
                dialogContainer.translationY = y

                // Starting at 70% scale matches the size that dismissWithAnimation shrinks back
                // to.
                dialogContainer.scaleX = 0.7f
                dialogContainer.scaleY = 0.7f

                // Two separate springs bring X and Y scale to 1. A damping ratio of 0.5 is below
                // 1, so each one overshoots before it settles.
                SpringAnimation(dialogContainer, DynamicAnimation.SCALE_X, 1f).apply {
                    spring.dampingRatio = 0.5f
                    spring.stiffness = 600.0f
                    start()
                }
                SpringAnimation(dialogContainer, DynamicAnimation.SCALE_Y, 1f).apply {
                    spring.dampingRatio = 0.5f
                    spring.stiffness = 600.0f
                    start()
                }

                // Alpha jumps to 1 at once rather than fading; only the scale animates in.
                dialogContainer.alpha = 1.0f
            }
        }
    }

    override val exitDuration: Long
        get() {
            return animationDuration2
        }

    override fun dismissWithAnimation() {
        // The base dismissal runs first. The shrink then plays on the view if it still exists, and
        // alpha is left unchanged.
        super.dismissWithAnimation()

        val dialogContainer = view?.findViewById<View>(R.id.dialogContainer)
        if (dialogContainer != null) {
            dialogContainer.animate()?.let {
                it.duration = animationDuration2
                // Easing out over 70 ms back to 70% scale reverses the spring-in without the
                // overshoot.
                it.interpolator = AnimationInterpolators.easeOut

                it.scaleX(0.7f)
                it.scaleY(0.7f)

                it.start()
            }
        }
    }
}
