/*
 * ViewBindings binds text views, hint fields and image views to localized strings and images
 * loaded later. Each setter builds a callback that holds only a weak reference to its view, stores
 * it as that view's entry in one of the maps, then passes it to localAssets or ImageLoader. When a
 * result arrives, the callback applies it only while it is still that view's entry, so binding the
 * same view again silences older pending loads. Text setters go through setTextKey with a
 * formatter that rewrites bracketed expressions via replaceExpressions. Failed or missing images
 * fall back to loadPlaceholder, and only results classed EXTERNAL fade in.
 */
package app.assets

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ui.Avatar
import app.ui.ImageLoader
import app.ui.subscribeUiWith
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.SupercellId
import com.sellerex.id.model.ProfileImage
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.WeakHashMap

/**
 * Binds views to text and image assets.
 *
 * The latest callback registered for each view is kept in a [WeakHashMap], so only that callback
 * updates the view and views that are no longer used can still be collected.
 */
object ViewBindings {

    /**
     * Values are compared by identity only; the synchronized wrapper guards single get, put and
     * remove calls, and the WeakHashMap drops an entry once its view key is collected.
     */
    val textCallbacks: MutableMap<TextView, (String) -> Unit> = Collections.synchronizedMap(WeakHashMap<TextView, (String) -> Unit>())
    val hintCallbacks: MutableMap<EditText, (String) -> Unit> = Collections.synchronizedMap(WeakHashMap<EditText, (String) -> Unit>())
    /**
     * Drawable, bitmap and WeakImageTarget callbacks with different parameter types share this
     * map, hence the star projection; nothing here invokes its values, it only checks their
     * identity.
     */
    val imageCallbacks: MutableMap<ImageView, Function2<*, ImageSource, Unit>> = Collections.synchronizedMap(WeakHashMap<ImageView, Function2<*, ImageSource, Unit>>())
    // Target alpha of a fade that is still running, so a new fade reuses it instead of a partial value.
    private val fadeTargets: MutableMap<ImageView, Float> = Collections.synchronizedMap(WeakHashMap<ImageView, Float>())

    /** Fades the view in over 300 ms, to its alpha before the fade that is still running, if one is. */
    internal fun fadeIn(view: ImageView) {
        val alpha = fadeTargets[view] ?: view.alpha
        fadeTargets[view] = alpha
        // Alpha is reset to zero before animating back; the end action clears the entry so the
        // next fade reads view.alpha again.
        view.alpha = 0f
        view.animate().alpha(alpha).setDuration(300L).withEndAction { fadeTargets.remove(view) }.start()
    }

    fun setHintKey(text: EditText, key: String) {
        // The weak reference stops the string observer from keeping the field alive, and the
        // identity check below drops values once a newer hint binding replaces this one.
        val wr = WeakReference(text)
        val callback = object : (String) -> Unit {
            override fun invoke(value: String) {
                val textView: EditText = wr.get() ?: return
                if (this === hintCallbacks[textView]) textView.hint = value
            }
        }
        hintCallbacks[text] = callback
        SupercellId.getSharedServices().localAssets.observeString(key, callback)
    }

    fun bold(str: String): Spanned {
        // API 24 and later use the flags overload; older releases only have the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml("<b>$str</b>", Html.FROM_HTML_MODE_LEGACY)
        } else {
            return Html.fromHtml("<b>$str</b>")
        }
    }

    /** Copies [text], handing the content of each `[...]` expression to [block] instead of copying it. */
    fun replaceExpressions(
        text: CharSequence,
        block: (String, SpannableStringBuilder) -> Unit
    ): SpannableStringBuilder = SpannableStringBuilder().also { builder ->
        var i = 0
        while (i < text.length) {
            val c = text[i]
            if (c != '[') builder.append(c)
            else {
                // Example: for "a[b]c", 'a' is copied, start is 2, the scan stops at index 3,
                // block gets "b", then 'c' is copied. With no closing bracket, as in "a[bc", block
                // is not called and everything after '[' is dropped; a nested '[' is part of the
                // content.
                val start = ++i
                while (i < text.length && text[i] != ']') i++
                if (i < text.length) block(text.subSequence(start, i).toString(), builder)
            }
            i++
        }
        if (i < text.length) builder.append(text[i])
    }

    fun setSrcKey(imageView: ImageView, srcKey: String, fade: Boolean) {
        val weakReference = WeakReference(imageView)
        // The variable is declared before the object so its body can capture it and compare itself
        // with the view's current entry.
        var drawableBinary: ((Drawable, ImageSource) -> Unit)? = null
        drawableBinary = object : (Drawable, ImageSource) -> Unit {
            override fun invoke(drawable: Drawable, assetLocation: ImageSource) {
                val view = weakReference.get() ?: return
                if (drawableBinary !== imageCallbacks[view]) return
                view.setImageDrawable(drawable)
                // Only EXTERNAL results fade, so drawables already held locally appear at once.
                if (fade && assetLocation == ImageSource.EXTERNAL) {
                    fadeIn(view)
                }
            }
        }
        imageCallbacks[imageView] = drawableBinary
        SupercellId.getSharedServices().localAssets.loadDrawable(srcKey, drawableBinary!!)
    }

    /**
     * When the formatter is null or returns null, the raw string is shown.
     */
    fun setTextKey(view: TextView, textKey: String, callback: ((TextView, String) -> CharSequence?)?) {
        val weakRef = WeakReference(view)
        val localCallback = object : (String) -> Unit {
            override fun invoke(value: String) {
                val textView = weakRef.get() ?: return
                if (this === textCallbacks[textView]) {
                    val formatted: CharSequence? = callback?.invoke(textView, value)
                    textView.setText(formatted ?: value)
                }
            }
        }
        textCallbacks[view] = localCallback
        SupercellId.getSharedServices().localAssets.observeString(textKey, localCallback)
    }

    fun setTextWithReplacements(textView: TextView, textKey: String, replacements: Map<String, CharSequence>, l: ((String) -> CharSequence?)?) {
        // Each [name] is looked up in replacements, then in l; if both give nothing, the
        // expression is left out of the text.
        setTextKey(textView, textKey, ReplacementCallback(replacements, l))
    }

    fun setTextWithPairs(textView: TextView, textKey: String, replacements: Array<out Pair<String, CharSequence>>, callback: ((String) -> CharSequence?)?) {
        // toMap keeps the last pair for a repeated key.
        setTextWithReplacements(textView, textKey, replacements.toMap(), callback)
    }

    fun setPlainText(textView: TextView, textKey: String) {
        setTextKey(textView, textKey, PlainExpressionFormatter)
    }

    fun setTextWithArg(view: TextView, textKey: String, arg: Any) {
        setTextKey(view, textKey, TextBindingLambda(arg))
    }

    fun setStyledText(textView: TextView, textKey: String, link: String?, callback: ((TextView, CharSequence) -> Unit)?) {
        setTextKey(textView, textKey, StyledTextCallback(link, callback))
    }

    internal object PlainExpressionFormatter : (TextView, String) -> SpannableStringBuilder {
        /**
         * Each [x] becomes bold x and its brackets are dropped.
         */
        override fun invoke(view: TextView, value: String): SpannableStringBuilder {
            return ViewBindings.replaceExpressions(value, BoldExpressionAppender)
        }
    }

    internal class StyledTextCallback(
        val link: String?,
        val callback: ((TextView, CharSequence) -> Unit)?
    ) : (TextView, String) -> SpannableStringBuilder {
        override fun invoke(textView: TextView, value: String): SpannableStringBuilder {
            // The callback runs twice, first with the raw string and then with the built result.
            callback?.invoke(textView, value)
            val appender = LinkSpanLambda(this)
            val result = ViewBindings.replaceExpressions(value, appender)
            callback?.invoke(textView, result)
            return result
        }
    }

    internal class BitmapErrorCallback(
        private val target: (Bitmap?, ImageSource) -> Unit
    ) : (ImageView, Exception) -> Unit {
        override fun invoke(view: ImageView, error: Exception) {
            target.invoke(null, ImageSource.CACHE)
        }
    }

    internal class BitmapTimingCallback(
        private val target: (Bitmap?, ImageSource) -> Unit,
        private val startTime: Long
    ) : (ImageView, Bitmap) -> Unit {
        override fun invoke(view: ImageView, bitmap: Bitmap) {
            val elapsed = System.currentTimeMillis() - startTime
            // Load time stands in for the source: a bitmap arriving in 40 ms counts as
            // PERSISTENT_STORAGE and does not fade, while one arriving in 250 ms counts as
            // EXTERNAL and does.
            val source = if (elapsed < 100) ImageSource.PERSISTENT_STORAGE else ImageSource.EXTERNAL
            target.invoke(bitmap, source)
        }
    }

    internal class ReplacementCallback(
        val replacements: Map<String, CharSequence>,
        val fallback: ((String) -> CharSequence?)?
    ) : (TextView, String) -> SpannableStringBuilder {
        override fun invoke(view: TextView, value: String): SpannableStringBuilder {
            val appender = ReplacementAppender(this)
            return ViewBindings.replaceExpressions(value, appender)
        }
    }

    fun loadAvatar(view: ShapeableImageView, url: String?) {
        val weakView = WeakReference(view)
        // Clearing first keeps the previous image from showing while the new one loads.
        view.setImageDrawable(null)
        if (url == null) {
            // With no URL, the unknown user image is shown.
            loadPlaceholder(view, null, true)
            return
        }
        // A failure reaches the target as a null bitmap, which shows the placeholder without an
        // avatar name.
        val target = WeakImageTarget(weakView, true)
        imageCallbacks[view] = target
        val startTime = System.currentTimeMillis()
        ImageLoader.loadBitmap(url).subscribeUiWith(
            view,
            TimedBitmapCallback(target, startTime),
            CacheFallbackCallback(target)
        )
    }

    fun loadImage(view: ImageView, avatarName: String?, remoteUrl: String?, overrideUrl: String?, fade: Boolean) {
        val weakView = WeakReference(view)
        view.setImageDrawable(null)
        // overrideUrl takes precedence over remoteUrl; a failed load later falls back to the
        // avatarName placeholder.
        val targetPath = overrideUrl ?: remoteUrl
        if (targetPath == null) {
            loadPlaceholder(view, avatarName, fade)
            return
        }
        val target = object : (Bitmap?, ImageSource) -> Unit {
            override fun invoke(bitmap: Bitmap?, assetLocation: ImageSource) {
                val imageView = weakView.get() ?: return
                if (this !== imageCallbacks[imageView]) return
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap)
                    if (fade && assetLocation == ImageSource.EXTERNAL) {
                        fadeIn(imageView)
                    }
                } else {
                    loadPlaceholder(imageView, avatarName, fade)
                }
            }
        }
        imageCallbacks[view] = target
        val startTime = System.currentTimeMillis()
        ImageLoader.loadBitmap(targetPath).subscribeUiWith(
            view,
            BitmapTimingCallback(target, startTime),
            BitmapErrorCallback(target)
        )
    }

    /** Shows the portrait for [avatarName], or the unknown user image if there is none. */
    fun loadPlaceholder(view: ImageView, avatarName: String?, fade: Boolean) {
        val weakView = WeakReference(view)
        // A name that the parser cannot turn into an avatar falls through to the unknown user
        // image.
        val avatar = if (avatarName != null) Avatar.parser.parse(avatarName) else null
        if (avatar != null) {
            val target = AvatarImageCallback(weakView, avatar, fade)
            // Registering here supersedes any load still pending for the view, so a late network
            // result for it is ignored.
            imageCallbacks[view] = target
            SupercellId.getSharedServices().localAssets.loadDrawable("portraits.png", target)
        } else {
            val target = BitmapCallback(weakView, fade)
            imageCallbacks[view] = target
            SupercellId.getSharedServices().localAssets.loadDrawable("unknown_user.png", target)
        }
    }

    fun setProfileImage(view: ImageView, image: ProfileImage) {
        // An Avatar profile gives a name but no URL, so it goes straight to the placeholder; an
        // Image profile gives only a URL.
        loadImage(
            view,
            (image as? ProfileImage.Avatar)?.avatarImage,
            (image as? ProfileImage.Image)?.url,
            null,
            true
        )
    }

    /** Stops text updates from reaching [view]. */
    fun unbindText(view: TextView) { textCallbacks.remove(view) }

    fun setTimeAgo(view: TextView, date: Date) {
        val now = Calendar.getInstance().time
        val diff = now.time - date.time
        // Buckets use integer division, with a month as 30 days and a year as 365. Example: 90
        // minutes is 5,400,000 ms, below 86,400,000, so 5,400,000 / 3,600,000 gives 1 with unit
        // "hour". A future date gives a negative diff, which lands in the minute branch.
        val (value, unit) = when {
            diff < 3_600_000 -> diff / 60_000 to "minute"
            diff < 86_400_000 -> diff / 3_600_000 to "hour"
            diff < 604_800_000 -> diff / 86_400_000 to "day"
            diff < 2_592_000_000 -> diff / 604_800_000 to "week"
            diff < 31_536_000_000 -> diff / 2_592_000_000 to "month"
            else -> diff / 31_536_000_000 to "year"
        }
        // The unit picks the string key, and the count fills its [time] expression.
        setTextWithReplacements(view, "date_util_time_ago_$unit", mapOf("time" to value.toString()), null)
    }
}
