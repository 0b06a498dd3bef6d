package notification

import accounts.ItemStatus
import accounts.Notification2
import account.ui.WindowClientDialog
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.animation.AnimationInterpolators
import app.assets.ViewBindings
import app.icons.PathIcon
import app.ui.CustomTypefaceSpan
import app.ui.SpannableHelper
import app.ui.animateScaleInOnLayout
import app.ui.applyFont
import app.ui.runAfterLayout
import app.ui.setTouchFeedback
import app.ui.subscribeUiWith
import com.android.billingclient.api.ScreenHelpers
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.view.WidthAdjustingMultilineButton
import donation.dialog.ConfirmDonationDialog
import java.lang.ref.WeakReference
import java.util.Locale
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import sound.SoundPlayer

class DonationReceivedDialog(val dialog: NotificationDialog, val donationReceived: Notification2.DonationReceived) : WindowClientDialog(dialog.activity, R.style.SupercellIdTheme) {

    private val activityRef = WeakReference(dialog.activity)
    private var dialogView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activityRef.get() ?: return

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            if (ScreenHelpers.isFullScreen(activity)) {
                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            }
        }

        val locale = SupercellId.getSharedServices().config.locale
        val res = activity.resources
        val conf = res.configuration

        val copyConf = Configuration(conf)
        copyConf.setLocale(locale)

        val context = activity.createConfigurationContext(copyConf)
        val inflater = LayoutInflater.from(context)

        val view = inflater.inflate(R.layout.dialog_notification_donation_received, null, false)
        this.dialogView = view

        val isRTL = SupercellId.getSharedServices().config.isRTL
        view.layoutDirection = if (isRTL) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR

        setContentView(view)
        view.run {
            alpha = 0f
            animate().setDuration(300).setInterpolator(AnimationInterpolators.easeOut).alpha(1f).start()
        }

        val productKey = donationReceived.shopItem.applications!!.first()
        val senderName = (donationReceived.shopItem.status as? ItemStatus.DonationReceived)?.let { it.name ?: SpannableHelper.formatSupercellId(it.fromScid) } ?: ""

        findViewById<ImageView>(R.id.glow_one).apply {
            ViewBindings.setSrcKey(this, "item_flare.png", true)
            rotationX = 180f

            val scaleX1 = ObjectAnimator.ofFloat(this, "scaleX", 0.8f).apply {
                interpolator = AnimationInterpolators.easeInOut
                duration = 1500L
            }

            val scaleX2 = ObjectAnimator.ofFloat(this, "scaleX", 1f).apply {
                interpolator = AnimationInterpolators.easeInOut
                duration = 1500L
            }

            val scaleY1 = ObjectAnimator.ofFloat(this, "scaleY", 0.8f).apply {
                interpolator = AnimationInterpolators.easeInOut
                duration = 1500L
            }

            val scaleY2 = ObjectAnimator.ofFloat(this, "scaleY", 1f).apply {
                interpolator = AnimationInterpolators.easeInOut
                duration = 1500L
            }

            AnimatorSet().apply {
                playTogether(AnimatorSet().apply { playSequentially(listOf(scaleX1, scaleX2)) }, AnimatorSet().apply { playSequentially(listOf(scaleY1, scaleY2)) })
                start()
            }
        }

        findViewById<ImageView>(R.id.glow_two).apply {
            ViewBindings.setSrcKey(this, "item_flare.png", true)

            val rotation1 = ObjectAnimator.ofFloat(this, "rotation", -10f).apply {
                interpolator = AnimationInterpolators.easeOut
                duration = 900L
            }

            val rotation2 = ObjectAnimator.ofFloat(this, "rotation", 10f).apply {
                interpolator = AnimationInterpolators.easeInOut
                duration = 1800L
            }

            val rotation3 = ObjectAnimator.ofFloat(this, "rotation", 0f).apply {
                interpolator = AnimationInterpolators.easeInStrong
                duration = 900L
            }

            AnimatorSet().apply { playSequentially(listOf(rotation1, rotation2, rotation3)); start() }
        }

        findViewById<ShapeableImageView>(R.id.senderProfileImageView).apply {
            ViewBindings.setProfileImage(this, (donationReceived.shopItem.status as? ItemStatus.DonationReceived)?.image ?: ProfileImage.Avatar(""))
        }

        findViewById<ImageView>(R.id.productLogoImageView).apply {
            ViewBindings.setSrcKey(this, "pass_$productKey.png", true)
        }

        findViewById<TextView>(R.id.senderTextView).apply {
            applyFont(R.font.supercell_text_android_md)

            text = senderName
            textDirection = if (SupercellId.getSharedServices().config.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        }

        findViewById<TextView>(R.id.headingTextView).apply {
            applyFont(R.font.supercellheadline_heavy)
            ViewBindings.setTextKey(this, "ingame_donation_received_notification_dialog_heading_${productKey}_${donationReceived.shopItem.type?.apiValue?.lowercase(Locale.ENGLISH)}", null)
            textDirection = if (SupercellId.getSharedServices().config.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        }

        findViewById<TextView>(R.id.messageTextView).apply {
            applyFont(R.font.supercell_text_android_md)
            ViewBindings.setTextWithPairs(this, "ingame_donation_received_notification_dialog_message_${productKey}_${donationReceived.shopItem.type?.apiValue?.lowercase(Locale.ENGLISH)}", arrayOf(), BoldHeadingFormatter(view))
            textDirection = if (SupercellId.getSharedServices().config.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        }

        findViewById<WidthAdjustingMultilineButton>(R.id.rejectButton).apply {
            applyFont(R.font.supercell_text_android_bd)

            ViewBindings.setTextKey(this, "ingame_donation_received_notification_reject_btn", null)
            setTouchFeedback(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)

            setOnClickListener {
                val self = this

                self.isEnabled = false
                this@DonationReceivedDialog.findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton).isEnabled = false
                this@DonationReceivedDialog.findViewById<ImageButton>(R.id.closeButton).isEnabled = false

                SupercellId.getSharedServices().analytics.trackEvent("Donation Received Notification", "click", null)

                ConfirmDonationDialog(activity).apply {
                    onConfirm = {
                        SupercellId.getSharedServices().analytics.trackEvent("Donation Received Notification - Confirm Decline", "click", null)

                        this@DonationReceivedDialog.dismissAnimated()
                        SupercellId.getSharedServices().shop.rejectDonation(donationReceived.shopItem)

                        Unit
                    }

                    onCancel = {
                        SupercellId.getSharedServices().analytics.trackEvent("Donation Received Notification - Confirm Decline", "click", null)

                        self.isEnabled = true
                        this@DonationReceivedDialog.findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton).isEnabled = true
                        this@DonationReceivedDialog.findViewById<ImageButton>(R.id.closeButton).isEnabled = true

                        Unit
                    }

                    show()
                }
            }
        }

        findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton).apply {
            applyFont(R.font.supercell_text_android_bd)

            ViewBindings.setTextKey(this, "ingame_donation_received_notification_accept_btn", null)
            setTouchFeedback(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)

            setOnClickListener {
                val self = this

                self.isEnabled = false
                this@DonationReceivedDialog.findViewById<WidthAdjustingMultilineButton>(R.id.rejectButton).isEnabled = false
                this@DonationReceivedDialog.findViewById<ImageButton>(R.id.closeButton).isEnabled = false

                SupercellId.getSharedServices().analytics.trackEvent("Donation Received Notification", "click", null)

                SupercellId.getSharedServices().shop.receiveDonation(donationReceived.shopItem)
                    .subscribeUiWith(this@DonationReceivedDialog.dialog.activity, PassSuccessHandler(this@DonationReceivedDialog.donationReceived), ErrorHandler(this@DonationReceivedDialog.donationReceived))

                dismissAnimated()
            }
        }

        findViewById<ImageButton>(R.id.closeButton).apply {
            // Large layouts and tablets get the black cross icon
            setImageDrawable(
                    when {
                        ScreenHelpers.isLandscape(res) -> PathIcon.factory.createCrossBlack(context)
                        res.getBoolean(R.bool.isSortOfATablet) -> PathIcon.factory.createCrossBlack(context)
                        else -> PathIcon.factory.createCross(context)
                    }
            )

            setTouchFeedback(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
            setOnClickListener {
                SupercellId.getSharedServices().analytics.trackEvent("Donation Received Popup", "click", null)
                dismissAnimated()
            }
        }

        findViewById<ConstraintLayout>(R.id.dialogContainer).apply {
            scaleX = 0.8f
            scaleY = 0.8f

            SpringAnimation(this, DynamicAnimation.SCALE_X, 1f).apply {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400f
                start()
            }

            SpringAnimation(this, DynamicAnimation.SCALE_Y, 1f).apply {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400f
                start()
            }
        }

        findViewById<ImageView>(R.id.glow_one).apply {
            alpha = 0f
        }

        findViewById<ImageView>(R.id.glow_two).apply {
            alpha = 0f
        }

        view.runAfterLayout {
            it.postDelayed({
                with(this@DonationReceivedDialog) {
                    findViewById<ImageView>(R.id.glow_one).apply {
                        alpha = 0.4f
                        val glowAnimation = AlphaAnimation(0f, 1f).apply {
                            interpolator = AnimationInterpolators.easeOut
                            startOffset = 0
                            duration = 1000
                            fillAfter = true
                        }

                        startAnimation(glowAnimation)
                    }

                    findViewById<ImageView>(R.id.glow_two).apply {
                        alpha = 0.4f
                        val glowAnimation = AlphaAnimation(0f, 1f).apply {
                            interpolator = AnimationInterpolators.easeInOut
                            startOffset = 0
                            duration = 600
                            fillAfter = true
                        }

                        startAnimation(glowAnimation)
                    }
                }
            }, 200)
        }

        findViewById<ImageView>(R.id.productLogoImageView).animateScaleInOnLayout(200)
    }

    fun dismissAnimated() {
        dialogView?.let { dialog ->
            dialog.animate()
                    .setDuration(150)
                    .setInterpolator(AnimationInterpolators.easeOut)
                    .alpha(0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            dismiss()
                        }
                    })
                    .start()
        } ?: run {
            dismiss()
        }
    }

    private class BoldHeadingFormatter(private val view: View) : (String) -> Spannable {
        override fun invoke(text: String) = SpannableStringBuilder().apply { SpannableHelper.run { appendSpans(text, CustomTypefaceSpan(ResourcesCompat.getFont(view.context, R.font.supercell_text_android_bd)!!) to Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.black)) to Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) } }
    }
}
