/*
 * Standalone helpers for icon sizing, rounding and distance math, comparing media browse paging
 * options, and building string maps. Only adjustSizeTo touches views: it sets an icon's size and
 * circle radius from its companion's width.
 */
package app.ui

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.bind.DensityConstants
import app.bind.StringUtils
import app.session.SessionContext
import kotlin.math.roundToInt
import kotlin.math.sqrt

object ViewUtil {

    fun adjustSizeTo(iconView: View, companion: View) {
        // size in dp, kept between 14 and 24
        var size = (companion.width / 1 / DensityConstants.density) / 3.3f
        // Example at density 2 with a 300 px companion: 300/2/3.3 is about 45 dp, clamped to 24,
        // which gives 48 px and a circle radius of 150.
        if (size < 14f) size = 14f else if (size > 24f) size = 24f
        size *= DensityConstants.density

        // Params are rewritten only when the circle radius differs or they are not ConstraintLayout
        // params.
        val marginTop = companion.width / 2
        val params = iconView.layoutParams
        // Only the radius is compared, so when the radius is unchanged a new size is not applied.
        if (params !is ConstraintLayout.LayoutParams
            || marginTop != params.circleRadius
        ) {
            // Other param types are copied into new ConstraintLayout params, while existing ones
            // are changed in place.
            val newParams = ((params as? ConstraintLayout.LayoutParams)
                ?: ConstraintLayout.LayoutParams(params)).also { p ->
                p.width = size.roundToInt()
                p.height = size.roundToInt()
                p.circleRadius = marginTop
            }
            iconView.layoutParams = newParams
            iconView.parent.requestLayout()
        }
    }

    fun IntArray.sum(): Int {
        var r = 0
        for (n in this) {
            r += n
        }
        return r
    }

    /**
     * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3 and -2.4 gives -2.
     */
    fun Float.round(): Int = (this + if (this < 0) -0.5f else 0.5f).toInt()

    inline fun distance(x: Float, y: Float, x1: Float, y1: Float) =
        sqrt((x - x1) * (x - x1) + (y - y1) * (y - y1))

    /**
     * The sum of squares is computed in Int before the square root, so it must fit in Int.
     */
    inline fun distance(x: Int, y: Int, x1: Int, y1: Int) =
        sqrt(((x - x1) * (x - x1) + (y - y1) * (y - y1)).toDouble()).toFloat()

    /**
     * A missing key counts as -1, so null matches a bundle holding neither key, but not one
     * holding only PAGE_SIZE 20.
     */
    fun isSamePage(oldOptions: Bundle?, newOptions: Bundle?): Boolean = when {
        oldOptions === newOptions -> true

        // newOptions is non-null here, since two nulls already matched the first case.
        oldOptions == null -> newOptions!!.getInt(
            "android.media.browse.extra.PAGE",
            -1
        ) == -1 && newOptions.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1

        newOptions == null -> oldOptions.getInt(
            "android.media.browse.extra.PAGE",
            -1
        ) == -1 && oldOptions.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1

        else ->
            (oldOptions.getInt("android.media.browse.extra.PAGE", -1)
                    == newOptions.getInt("android.media.browse.extra.PAGE", -1)
                    && oldOptions.getInt("android.media.browse.extra.PAGE_SIZE", -1)
                    == newOptions.getInt("android.media.browse.extra.PAGE_SIZE", -1))
    }

    @JvmStatic
    fun buildAuthParams(c: SessionContext?): HashMap<String, String?> {
        val p = HashMap<String, String?>()
        if (c != null) {
            if (!StringUtils.isEmpty(c.did)) {
                p["did"] = c.did
            }
            if (!StringUtils.isEmpty(c.uid)) {
                p["uid"] = c.uid
            }
            if (!StringUtils.isEmpty(c.email)) {
                p["email"] = c.email
            }
            if (!StringUtils.isEmpty(c.userAuthToken)) {
                p["user_auth_token"] = c.userAuthToken
            }
        }
        return p
    }

    /**
     * Each call returns a new map with every listed flag set to true.
     */
    fun defaultFeatureFlags(): Map<String, Boolean> {
        return HashMap<String, Boolean>().apply {
            this["ia"] = true
            this["rs"] = true
            this["clc"] = true
            this["atai_v2"] = true
            this["fp"] = true
            this["cb"] = true
        }
    }

    /**
     * Entries with a null key or value are dropped: {a=1, b=null, null=2} becomes {a=1}.
     */
    fun copyNonNullEntries(map: Map<String?, String?>): Map<String, String?> {
        return HashMap<String, String?>().apply {
            for ((k, v) in map) {
                if (k != null && v != null) this[k] = v
            }
        }
    }
}
