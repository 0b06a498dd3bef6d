/*
 * Shows a full-window dialog announcing that purchases were received, with the product's images,
 * localized title and description, an optional quantity line, and a description key chosen from
 * the purchased item types. onCreate builds everything: it inflates the layout with a context set
 * to the configured locale, fades the content in, and bounces the container from 80% scale with
 * springs. If the activity is gone, setup stops early; if the notification has no product, the
 * dialog closes. The OK and close buttons both log the same analytics click and leave through
 * dismissWithAnimation, which relies on contentView having been set in onCreate.
 */
package notification

import accounts.Notification2
import accounts.ShopItem.ShopItemType
import app.animation.AnimationInterpolators
import app.bind.ViewBorders
import app.icons.PathIcon
import app.ui.ImageLoader
import app.ui.applyFont
import app.assets.setTextKey
import app.assets.setTextWithPairs
import app.ui.successUiWith
import app.ui.setTouchFeedback
import account.ui.WindowClientDialog
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.google.android.material.imageview.ShapeableImageView
import java.lang.ref.WeakReference
import java.util.Locale
import sound.SoundPlayer

class PurchasesReceivedDialog(activity: Activity, val purchasesReceived: Notification2.PurchasesReceived) : WindowClientDialog(activity, R.style.SupercellIdTheme) {

    /**
     * Holds the activity weakly; if it has been collected, onCreate stops early and contentView
     * stays null.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Set in onCreate and read by dismissWithAnimation to fade out the same view that was faded
     * in.
     */
    private var contentView: View? = null

    /**
     * Fades the content to transparent over 150 ms and dismisses when the animation ends. Without
     * a content view there is nothing to fade, so it dismisses at once.
     */
    fun dismissWithAnimation() {
        val contentView = contentView
        if (contentView != null) {
            contentView.animate().setDuration(150).setInterpolator(AnimationInterpolators.easeOut).alpha(0.0f).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismiss()
                }
            }).start()
        } else {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activityRef.get() ?: return
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.also { window ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            if (com.android.billingclient.api.ScreenHelpers.isFullScreen(activity)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            }
        }

        // Copies the activity's configuration and applies the configured locale to the copy, so
        // the activity's own configuration is left alone. The derived context is used for
        // inflation and for the close icon.
        val translatedContext: Context = activity.run {
            val lang = SupercellId.getSharedServices().config.locale
            val config = resources.configuration!!
            val localeConfig = Configuration(config)
            localeConfig.setLocale(lang)
            return@run createConfigurationContext(localeConfig)
        }
        val layoutInflater = LayoutInflater.from(translatedContext)
        val contentView = layoutInflater.inflate(R.layout.dialog_notification_purchases_received, null, false)
        this.contentView = contentView
        contentView.layoutDirection = if (SupercellId.getSharedServices().config.isRTL) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        setContentView(contentView)

        // Animation
        contentView.alpha = 0f
        // Starts from alpha 0 and fades in over 300 ms, twice as long as the 150 ms fade-out.
        contentView.animate().setDuration(300).setInterpolator(AnimationInterpolators.easeOut).alpha(1.0f).start()

        val product = purchasesReceived.product
        // A missing product dismisses the dialog before any product views are bound.
        if (product == null) {
            dismiss()
            return
        }

        // Looks up the lowercased asset language, falling back to "en". Example: language "FR"
        // reads key "fr"; if neither entry exists, title is null and the text view is set to null.
        val title = product.titles[SupercellId.getSharedServices().localAssets.language.lowercase(Locale.ENGLISH)] ?: product.titles["en"]
        val description = product.descriptions[SupercellId.getSharedServices().localAssets.language.lowercase(Locale.ENGLISH)] ?: product.descriptions["en"]

        // Each image is loaded asynchronously and applied to its view only when loading succeeds;
        // on failure the view keeps its layout default.
        ImageLoader.loadBitmap(product.backgroundImageUrl)
            .successUiWith(findViewById<ShapeableImageView>(R.id.productBackground)) { view, bitmap -> view.setImageBitmap(bitmap) }
        ImageLoader.loadBitmap(product.imageUrl)
            .successUiWith(findViewById<ShapeableImageView>(R.id.productImageView)) { view, bitmap -> view.setImageBitmap(bitmap) }
        ImageLoader.loadBitmap(product.logoImageUrl)
            .successUiWith(findViewById<ImageView>(R.id.productLogoImageView)) { view, bitmap -> view.setImageBitmap(bitmap) }
        ViewBorders.applyBorders(findViewById(R.id.productCard))

        findViewById<TextView>(R.id.productTitleTextView).applyFont(R.font.supercell_text_android_bd)
        findViewById<TextView>(R.id.productTitleTextView).text = title
        findViewById<TextView>(R.id.productDescriptionTextView).applyFont(R.font.supercell_text_android_a_rg)
        findViewById<TextView>(R.id.productDescriptionTextView).text = description

        findViewById<TextView>(R.id.supercellStoreTextView).applyFont(R.font.supercellheadline_heavy)
        findViewById<TextView>(R.id.supercellStoreTextView).setTextKey("ingame_purchases_received_popup_store", null)
        findViewById<TextView>(R.id.titleTextView).applyFont(R.font.supercellheadline_heavy)
        findViewById<TextView>(R.id.titleTextView).setTextKey("ingame_purchases_received_popup_title", null)
        // The quantity text needs more than one item and a title, yet the group's visibility below
        // depends on the quantity alone.
        if (purchasesReceived.productQuantity > 1 && title != null) {
            findViewById<TextView>(R.id.quantityTextView).applyFont(R.font.supercell_text_android_md)
            findViewById<TextView>(R.id.quantityTextView).setTextWithPairs(
                "ingame_purchases_received_quantity",
                arrayOf("count" to purchasesReceived.productQuantity.toString(), "title" to title),
                null
            )
        }
        findViewById<Group>(R.id.quantityGroup).visibility = if (purchasesReceived.productQuantity > 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.descriptionTextView).applyFont(R.font.supercell_text_android_a_rg)
        val itemTypes = purchasesReceived.shopItems.groupBy { it.type }
        // A suffix is built only when all shop items share one type other than UNKNOWN. Example:
        // game "abc" with every item of API value "GEMS" gives "abc_gems". Mixed types, or an
        // empty list with a count of 0, give null.
        val bundleTypeSuffix = if (itemTypes.count() == 1 && itemTypes.keys.first() != ShopItemType.UNKNOWN) {
            "${product.game}_${itemTypes.keys.first()?.apiValue?.lowercase(Locale.ENGLISH)}"
        } else {
            null
        }
        // filterNotNull drops a null suffix, so the key is either the base key or, for the example
        // above, "ingame_purchases_received_popup_description_abc_gems".
        val descriptionKey = arrayOf("ingame_purchases_received_popup_description", bundleTypeSuffix).filterNotNull().joinToString("_")
        findViewById<TextView>(R.id.descriptionTextView).setTextKey(descriptionKey, null)

        val okButton: WidthAdjustingMultilineButton = findViewById(R.id.okButton)
        okButton.applyFont(R.font.supercell_text_android_bd)
        // Touch feedback uses the BUTTON_01 sound ordinal, like the add-friends notification
        // button.
        okButton.setTouchFeedback(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
        okButton.setTextKey("ingame_purchases_received_popup_ok_btn", null)

        okButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                SupercellId.getSharedServices().analytics.trackEvent("Purchases Received Popup", "click", null)
                dismissWithAnimation()
            }
        })

        val closeButton: ImageView = findViewById(R.id.closeButton)
        closeButton.setImageDrawable(PathIcon.factory.createCrossStoreDialog(translatedContext))
        closeButton.setTouchFeedback()
        // Close behaves exactly like OK, with the same analytics event and the same animated
        // dismiss.
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                SupercellId.getSharedServices().analytics.trackEvent("Purchases Received Popup", "click", null)
                dismissWithAnimation()
            }
        })

        findViewById<ConstraintLayout>(R.id.dialogContainer).run {
            // Both axes start at 0.8 and spring to 1. A damping ratio of 0.3 is below 1, so the
            // scale overshoots past full size and oscillates before settling, giving a bounce on
            // entry.
            scaleX = 0.8f
            scaleY = 0.8f
            SpringAnimation(this, DynamicAnimation.SCALE_X, 1f).apply {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400f
            }.start()
            SpringAnimation(this, DynamicAnimation.SCALE_Y, 1f).apply {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400f
            }.start()
        }
    }
}
