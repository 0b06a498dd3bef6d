package app.icons

import android.content.Context
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Builds the parts of a PathIcon.
 */
object IconDrawableBuilder {

    /** Gives [paint] the color resource and pairs [path] with [partPaint] (callers pass the same paint twice). */
    @JvmStatic
    fun build(context: Context, @ColorRes color: Int, paint: Paint, path: Path, partPaint: Paint): Pair<Path, Paint> {
        paint.color = ContextCompat.getColor(context, color)
        return path to partPaint
    }
}
