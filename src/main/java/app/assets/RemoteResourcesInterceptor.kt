/*
 * Hooks view inflation to read custom key attributes from the layout and pass them to
 * ViewBindings. TextView and EditText get text and hint keys, and ImageView gets an image key and
 * a fade flag. A tag marks each handled view so that it is bound only once.
 */
package app.assets

import com.sellerex.id.R
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

internal class RemoteResourcesInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val inflateResult = chain.proceed(chain.request())
        val view = inflateResult.view
        if (view != null) {
            val context = inflateResult.context
            val attributes = inflateResult.attrs
            val key = R.id.remoteresources_tag_id
            // Skips views already handled by this interceptor, as marked by the tag set below.
            if (view.getTag(key) != true) {
                if (view is TextView) {
                    // Attribute names come from the resource entry names and are read with a null
                    // namespace.
                    val textKey = context.resources.getResourceEntryName(R.attr.textKey)
                    attributes?.getAttributeValue(null, textKey)?.let { ViewBindings.setTextKey(view, it, null) }
                    if (view is EditText) {
                        val hintKey = context.resources.getResourceEntryName(R.attr.hintKey)
                        attributes?.getAttributeValue(null, hintKey)?.let { ViewBindings.setHintKey(view, it) }
                    }
                } else if (view is ImageView) {
                    val srcKeyId = R.attr.srcKey
                    // The key may be given as a string resource id, which has to be looked up;
                    // otherwise fall back to the raw and then the styled attribute value.
                    val srcKey = context.resources.getResourceEntryName(srcKeyId)

                    // A value given as a resource reference yields an id above zero. The default
                    // -1 applies when the attribute or the whole attribute set is missing.
                    val srcId = attributes?.getAttributeResourceValue(null,
                        srcKey, -1) ?: -1
                    var src = if (srcId > 0) context.getString(srcId) else attributes?.getAttributeValue(null, srcKey)
                    // An empty or missing raw value falls back to the styled attribute, which also
                    // resolves values set through a style or theme. An empty result becomes null,
                    // so no key is bound.
                    if (src.isNullOrEmpty()) {
                        val styled = context.obtainStyledAttributes(attributes, intArrayOf(srcKeyId))
                        try {
                            src = styled.getString(0)
                        } finally {
                            styled.recycle()
                        }
                        if (src.isNullOrEmpty()) {
                            src = null
                        }
                    }
                    val fadeKey = context.resources.getResourceEntryName(R.attr.fadeInExternalDrawable)
                    val fade = attributes?.getAttributeBooleanValue(null, fadeKey, false) ?: false
                    src?.let { ViewBindings.setSrcKey(view, it, fade) }
                }
                view.setTag(key, true)
            }
        }
        return inflateResult.toBuilder().view(view).build()
    }
}
