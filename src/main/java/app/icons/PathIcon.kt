/*
 * Draws vector icons made of path and paint pairs as an Android Drawable by rendering them once
 * into a bitmap per name and size, then drawing that bitmap at the bounds position. The
 * constructor copies each supplied path. onBoundsChange rescales the copies from the icon's width
 * and height box onto the bounds size. draw measures the scaled paths, rasterises them into a
 * cached bitmap and blits it through a single shared paint. Tinting acts only on that blit: a tint
 * color becomes a SRC_IN color filter on the paint, so the cached pixels keep the part colors.
 * setBounds must come before draw so the scaled paths match the bounds, and the nested factory
 * builds each predefined icon from fixed coordinates.
 */
package app.icons

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.bind.DensityConstants
import com.google.android.material.internal.DpPath
import com.sellerex.id.R
import java.lang.ref.WeakReference
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * width and height define the coordinate box of the supplied paths, which onBoundsChange maps onto
 * the bounds and the intrinsic size getters round. name plus bounds size is all the shared cache
 * keys on, so two icons with the same name and size reuse one bitmap even if their parts or colors
 * differ.
 */
class PathIcon(
        @JvmField val name: String,
        @JvmField val width: Float,
        @JvmField val height: Float,
        vararg pathParts: Pair<Path, Paint>
) : Drawable() {

    /**
     * Paints, tints and bounds position are not part of the key, so a 48x48 icon of a given name
     * shares one entry wherever it is placed. Icons that differ only in color therefore need
     * distinct names.
     */
    data class CacheKey(
            val name: String,
            val width: Int,
            val height: Int
    )

    /**
     * left and top are the floored top-left of the scaled content, including stroke inset, in
     * scaled path space; they go negative when paths or strokes extend past the icon box.
     * boundsWidth and boundsHeight let draw tell whether a remembered value still fits the current
     * bounds.
     */
    data class CacheValue(
            val bitmap: Bitmap,
            val left: Float,
            val top: Float,
            val boundsWidth: Int,
            val boundsHeight: Int
    )

    companion object {

        /**
         * Shared factory instance; its methods build new paths and paints on every call, so icons
         * it returns share nothing mutable except through the bitmap cache.
         */
        @JvmField
        val factory = IconFactory()

        // Rendered bitmaps, shared by all icons with the same name and bounds size
        @JvmField
        val cache = hashMapOf<CacheKey, WeakReference<CacheValue>>()

    }

    /**
     * originalPath is never modified here and is the source for every rescale. scaledPath starts
     * as a copy and is overwritten on each bounds change, so repeated resizes never compound the
     * scaling.
     */
    class PathPart(val originalPath: Path, val scaledPath: Path, val paint: Paint)

    /**
     * Kept in constructor argument order, which is also the drawing order.
     */
    @JvmField val parts = ArrayList<PathPart>(pathParts.size)
    /**
     * Reused on each bounds change to hold the mapping from the width by height box to the bounds
     * size.
     */
    @JvmField val matrix = Matrix()
    /**
     * Used only for the final drawBitmap. Alpha and color filter live here rather than in the part
     * paints, so changing them never requires re-rendering the cached bitmap.
     */
    @JvmField val paint = Paint()
    /**
     * Last applied tint color; null means the tint path has set no color filter.
     */
    @JvmField var tintColor: Int? = null
    /**
     * Source of tintColor on setTintList and on state changes; when null, the next state change
     * clears tintColor.
     */
    @JvmField var tintList: ColorStateList? = null

    /**
     * Strong reference to this icon's rendered bitmap. It keeps the weakly held cache entry alive
     * while the icon exists, and draw replaces it when the bounds size changes.
     */
    @JvmField var cacheValue: CacheValue? = null

    /**
     * Copying gives each part its own scaledPath, so transforms in onBoundsChange write into that
     * copy and leave the caller's path intact as the source for later rescales.
     */
    init {
        pathParts.forEach { pair ->
            parts.add(PathPart(pair.first, Path(pair.first), pair.second))
        }
    }

    /**
     * With SRC_IN the filter color is kept only where a pixel is already drawn, at that pixel's
     * alpha, so a multicolored icon becomes one color and null removes the filter. Assigning
     * colorFilter goes through setColorFilter, which also invalidates. An unchanged color skips
     * both steps.
     */
    fun updateTintColor(color: Int?) {
        if (tintColor != color) {
            tintColor = color
            if (color != null) {
                colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            } else {
                colorFilter = null
            }
        }
    }

    /**
     * Three lookup levels: this icon's remembered value if its size still matches, then the shared
     * cache, then a fresh render. Only the bounds size affects the pixels; the bounds offset is
     * added when blitting.
     */
    override fun draw(canvas: Canvas) {
        val boundsWidth = bounds.width()
        val boundsHeight = bounds.height()
        // Nothing is drawn for empty bounds, which is also the state before the first setBounds.
        if (boundsWidth <= 0 || boundsHeight <= 0) {
            return
        }

        // A remembered value is kept only while its recorded size equals the current one. A pure
        // move of the bounds keeps it, and a size change falls through to the shared cache.
        val cacheValue = this.cacheValue?.let { cacheValue ->
            if (cacheValue.boundsWidth != boundsWidth || cacheValue.boundsHeight != boundsHeight) {
                null
            } else {
                cacheValue
            }
        } ?: run {
            val cacheKey = CacheKey(name, boundsWidth, boundsHeight)
            // get() yields null both when no entry exists and when the entry's value has been
            // collected; both cases render afresh.
            var cacheValue: CacheValue? = cache[cacheKey]?.get()
            if (cacheValue == null) {
                // pathBounds is refilled for each part. computeBounds reports the bounds of each
                // path's control points, so curves can widen the box a little beyond the drawn
                // ink.
                val pathBounds = RectF()
                // Half the widest stroke among parts not styled FILL, since a stroke extends half
                // its width on each side of the path. For example, strokeWidth 6 gives an inset of
                // 3. FILL_AND_STROKE parts count as well.
                var inset = 0.0f
                // Union of all part bounds, null until the first part. This local hides the
                // Drawable's bounds only inside this block; the final drawBitmap uses the
                // Drawable's bounds again.
                var bounds: RectF? = null
                parts.forEach { part ->
                    part.scaledPath.computeBounds(pathBounds, false)
                    if (part.paint.style != Paint.Style.FILL) {
                        inset = maxOf(inset, part.paint.strokeWidth * 0.5f)
                    }
                    bounds?.let { bounds ->
                        bounds.left = minOf(bounds.left, pathBounds.left)
                        bounds.top = minOf(bounds.top, pathBounds.top)
                        bounds.right = maxOf(bounds.right, pathBounds.right)
                        bounds.bottom = maxOf(bounds.bottom, pathBounds.bottom)
                    } ?: run {
                        bounds = RectF(pathBounds)
                    }
                }
                // One inset for every side, taken from the widest stroke, is applied to the whole
                // union, so filled parts gain the margin too. With no parts, bounds stays null and
                // nothing is inset.
                bounds?.inset(-inset, -inset)

                // Flooring left and top and ceiling right and bottom gives whole-pixel edges that
                // enclose the content. Example: a union spanning 14..29 with stroke 3 insets to
                // 12.5..30.5, so left is 12 and the width is ceil(30.5) - floor(12.5) = 19.
                val left = floor(bounds?.left ?: 0.0f)
                val top = floor(bounds?.top ?: 0.0f)
                // Without parts, the bitmap takes the bounds size, and left and top stay 0.
                val bitmap = Bitmap.createBitmap(
                        (bounds?.let { ceil(it.right) - floor(it.left) } ?: boundsWidth.toFloat()).toInt(),
                        (bounds?.let { ceil(it.bottom) - floor(it.top) } ?: boundsHeight.toFloat()).toInt(),
                        Bitmap.Config.ARGB_8888
                )
                val bitmapCanvas = Canvas(bitmap)

                // Moves the content's top-left to the bitmap origin; in the example above, x 12.5
                // lands at 0.5. A negative left or top shifts content to the right or down
                // instead.
                bitmapCanvas.translate(-left, -top)

                // Later parts paint over earlier ones, as the white checks do over the green
                // circles below.
                parts.forEach { part ->
                    bitmapCanvas.drawPath(part.scaledPath, part.paint)
                }

                cacheValue = CacheValue(bitmap, left, top, boundsWidth, boundsHeight)

                // The map holds the value only weakly. Once no icon keeps it in cacheValue, the
                // bitmap may be collected, and a later lookup renders it again.
                cache[cacheKey] = WeakReference(cacheValue)
            }
            this.cacheValue = cacheValue
            cacheValue
        }

        // left and top restore the offset removed by the translate while rendering; bounds.left
        // and bounds.top place the bitmap at the bounds position.
        canvas.drawBitmap(cacheValue.bitmap, bounds.left + cacheValue.left, bounds.top + cacheValue.top, paint)
    }

    /**
     * Scales but never translates. FILL sets separate x and y factors, e.g. a 60 by 60 box onto
     * 120 by 60 bounds gives x scale 2 and y scale 1. Stroke widths in the part paints are not
     * scaled, so strokes keep their width at any size. The remembered bitmap is not dropped here;
     * draw detects the size change itself.
     */
    override fun onBoundsChange(bounds: Rect) {
        matrix.setRectToRect(
                RectF(0.0f, 0.0f, width, height),
                RectF(0.0f, 0.0f, bounds.width().toFloat(), bounds.height().toFloat()),
                Matrix.ScaleToFit.FILL
        )
        parts.forEach { part ->
            part.originalPath.transform(matrix, part.scaledPath)
        }
    }

    /**
     * Reports a change only when the resulting tint color differs, which is what setState passes
     * on. Without a tintList this passes null, clearing any color set directly through
     * updateTintColor.
     */
    override fun onStateChange(state: IntArray?): Boolean {
        val prevColor = tintColor
        // getColorForState falls back to the list's defaultColor when no entry matches the state.
        updateTintColor(tintList?.let { it.getColorForState(state, it.defaultColor) })
        return tintColor != prevColor
    }

    /**
     * Receives both external filters and those made by updateTintColor. A filter set here directly
     * leaves tintColor untouched, so a later tint change can replace it.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Resolves the color against the drawable's current state, so the tint is correct before any
     * state change arrives. An unchanged list is skipped.
     */
    override fun setTintList(tint: ColorStateList?) {
        if (tintList != tint) {
            tintList = tint
            updateTintColor(tint?.let { it.getColorForState(state, it.defaultColor) })
        }
    }

    override fun getAlpha() = paint.alpha

    override fun getColorFilter() = paint.colorFilter

    /**
     * Rounds the stored size, so a height of 60.375 reports 60.
     */
    override fun getIntrinsicHeight() = height.roundToInt()

    override fun getIntrinsicWidth() = width.roundToInt()

    /**
     * Always translucent, since the bitmap has transparent pixels around the shapes and alpha can
     * be lowered.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    /**
     * Only a tint list that itself varies by state makes the icon stateful.
     */
    override fun isStateful() = tintList?.isStateful == true

    /**
     * Applied when blitting, so alpha changes reuse the cached bitmap.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    /**
     * Every method passes a width and height as multiples of DensityConstants.density, and that
     * box is what onBoundsChange maps onto the bounds. Stroke widths are multiplied the same way.
     * Results of IconDrawableBuilder.build are passed straight into the vararg, so they serve as
     * Pair<Path, Paint> parts.
     */
    class IconFactory {

        /**
         * The oval's rectangle is already multiplied by density, so that path skips
         * scaleByDensity, while the stroke path goes through it. The relative steps 13,0 from
         * 5,11.5 and 0,13 from 11.5,5 both span 5..18 and cross at 11.5,11.5, the centre of the
         * 23-unit oval.
         */
        fun createAddFriendsPlusSign(context: Context): PathIcon {
            val size = 23 * DensityConstants.density
            return PathIcon(
                    "AddFriendsPlusSign",
                    size, size,
                    Path().apply {
                        addOval(RectF(0.0f, 0.0f, DensityConstants.density * 23.0f, DensityConstants.density * 23.0f), Path.Direction.CCW)
                    } to Paint().apply {
                        isAntiAlias = true
                        color = ContextCompat.getColor(context, R.color.text_blue)
                        style = Paint.Style.FILL
                    },
                    Path().apply {
                        DpPath.moveTo(this, 5, 11.5f)
                        DpPath.rLineTo(this, 13, 0)
                        DpPath.moveTo(this, 11.5f, 5)
                        DpPath.rLineTo(this, 0, 13)
                        DpPath.scaleByDensity(this)
                    } to Paint().apply {
                        isAntiAlias = true
                        color = ContextCompat.getColor(context, R.color.white)
                        style = Paint.Style.STROKE
                        strokeWidth = DensityConstants.density * 2.0f
                    }
            )
        }

        /**
         * One stroked polyline from 1,1 through 6.25,7.5 to 1,14 in an 8 by 15 box. The 2-unit
         * stroke gives inset 1, so before scaling the content spans x 0..7.25 and y 0..15. The
         * same paint goes to the build call both before and after the path.
         */
        fun createArrow(context: Context): PathIcon {
            return PathIcon(
                    "Arrow",
                    8 * DensityConstants.density, 15 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeWidth = 2 * DensityConstants.density
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.text_blue, paint, Path().apply {
                            DpPath.moveTo(this, 1, 1)
                            DpPath.lineTo(this, 6.25f, 7.5f)
                            DpPath.lineTo(this, 1, 14)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * A polyline from 26,12.08 through 18,22 to 26,31.92 in a 44-unit square. With the 3-unit
         * stroke the inset is 1.5, so the bitmap covers only about x 16.5..27.5 and y 10.58..33.42
         * and is placed through left and top.
         */
        fun createBackArrow(context: Context): PathIcon {
            return PathIcon(
                    "BackArrow",
                    44 * DensityConstants.density, 44 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeWidth = 3 * DensityConstants.density
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.white, paint, Path().apply {
                            DpPath.moveTo(this, 26, 12.08f)
                            DpPath.lineTo(this, 18, 22)
                            DpPath.lineTo(this, 26, 31.92f)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * Four open corner brackets, each built as a line, a quadratic corner and a line, set 3
         * units in from the edges of a 200-unit square. The 6-unit stroke gives inset 3, so the
         * content spans exactly 0..200. The moveTo calls leave gaps along every side, from 20 to
         * 180.
         */
        fun createCameraViewfinder(context: Context): PathIcon {
            return PathIcon(
                    "CameraViewfinder",
                    200 * DensityConstants.density, 200 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeWidth = 6 * DensityConstants.density
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.white, paint, Path().apply {
                            DpPath.moveTo(this, 20, 3)
                            DpPath.lineTo(this, 8, 3)
                            DpPath.quadTo(this, 3, 3, 3, 8)
                            DpPath.lineTo(this, 3, 20)
                            DpPath.moveTo(this, 3, 180)
                            DpPath.lineTo(this, 3, 192)
                            DpPath.quadTo(this, 3, 197, 8, 197)
                            DpPath.lineTo(this, 20, 197)
                            DpPath.moveTo(this, 180, 197)
                            DpPath.lineTo(this, 192, 197)
                            DpPath.quadTo(this, 197, 197, 197, 192)
                            DpPath.lineTo(this, 197, 180)
                            DpPath.moveTo(this, 197, 20)
                            DpPath.lineTo(this, 197, 8)
                            DpPath.quadTo(this, 197, 3, 192, 3)
                            DpPath.lineTo(this, 180, 3)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * One filled closed outline with twelve distinct vertices, all within 0..16.5 in a 17-unit
         * square. The paint is FILL, so no stroke inset is added, and the shared paint carries the
         * white color directly.
         */
        fun createCancelUploadIcon(context: Context): PathIcon {
            val paint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                color = ContextCompat.getColor(context, R.color.white)
            }
            return PathIcon(
                    "CancelUploadIcon",
                    DensityConstants.density * 17.0f, DensityConstants.density * 17.0f,
                    Path().apply {
                        DpPath.moveTo(this, 14.3778612, 0)
                        DpPath.lineTo(this, 16.4991807, 2.12132121)
                        DpPath.lineTo(this, 10.371, 8.249)
                        DpPath.lineTo(this, 16.4991807, 14.3778169)
                        DpPath.lineTo(this, 14.3778638, 16.4991407)
                        DpPath.lineTo(this, 8.249, 10.371)
                        DpPath.lineTo(this, 2.12134948, 16.4991407)
                        DpPath.lineTo(this, 2.99999974e-05, 14.3778195)
                        DpPath.lineTo(this, 6.128, 8.249)
                        DpPath.lineTo(this, 0, 2.12132381)
                        DpPath.lineTo(this, 2.12131688, 2.64854805e-12)
                        DpPath.lineTo(this, 8.249, 6.128)
                        DpPath.lineTo(this, 14.3778612, 0)
                        close()
                        DpPath.scaleByDensity(this)
                    } to paint
            )
        }

        /**
         * Because the single inset is applied to the whole union, the filled circle's 0..38 widens
         * by the check's 1.5 to -1.5..39.5 before scaling, leaving a transparent margin in the
         * bitmap. The check runs from 10,19.12 via 16.52,25.64 to 29.35,13.
         */
        fun createCheckmarkCircle(context: Context): PathIcon {
            return PathIcon(
                    "CheckmarkCircle",
                    38 * DensityConstants.density, 38 * DensityConstants.density,
                    Path().apply {
                        addOval(RectF(0.0f * DensityConstants.density, 0.0f * DensityConstants.density, DensityConstants.density * 38.0f, DensityConstants.density * 38.0f), Path.Direction.CCW)
                    } to Paint().apply {
                        isAntiAlias = true
                        color = ContextCompat.getColor(context, R.color.accent_green)
                        style = Paint.Style.FILL
                    },
                    Path().apply {
                        DpPath.moveTo(this, 10, 19.122305f)
                        DpPath.lineTo(this, 16.517258f, 25.639563f)
                        DpPath.lineTo(this, 29.350254f, 13)
                        DpPath.scaleByDensity(this)
                    } to Paint().apply {
                        isAntiAlias = true
                        color = ContextCompat.getColor(context, R.color.white)
                        style = Paint.Style.STROKE
                        strokeWidth = DensityConstants.density * 3.0f
                    }
            )
        }

        /**
         * A white 24-unit circle, then a green circle inset 2.4 on each side that leaves a
         * 2.4-unit white ring, then a white check from 7.45,12.06 via 10.75,15.35 to 17.23,8.97.
         * Reordering the parts would cover the ring or the check.
         */
        fun createCheckmarkCircleBorder(context: Context): PathIcon {
            return PathIcon(
                    "CheckmarkCircleBorder",
                    24 * DensityConstants.density, 24 * DensityConstants.density,
                    Path().apply {
                        addOval(RectF(0.0f, 0.0f, DensityConstants.density * 24.0f, DensityConstants.density * 24.0f), Path.Direction.CCW)
                    } to Paint().apply {
                        isAntiAlias = true
                        color = ContextCompat.getColor(context, R.color.white)
                        style = Paint.Style.FILL
                    },
                    Path().apply {
                        addOval(RectF(2.4f * DensityConstants.density, 2.4f * DensityConstants.density, DensityConstants.density * 21.6f, DensityConstants.density * 21.6f), Path.Direction.CCW)
                    } to Paint().apply {
                        isAntiAlias = true
                        color = ContextCompat.getColor(context, R.color.accent_green)
                        style = Paint.Style.FILL
                    },
                    Path().apply {
                        DpPath.moveTo(this, 7.4526f, 12.0618f)
                        DpPath.rLineTo(this, 3.2929f, 3.2929f)
                        DpPath.rLineTo(this, 6.484f, -6.3863f)
                        DpPath.scaleByDensity(this)
                    } to Paint().apply {
                        isAntiAlias = true
                        color = ContextCompat.getColor(context, R.color.white)
                        style = Paint.Style.STROKE
                        strokeWidth = DensityConstants.density * 2.0f
                    }
            )
        }

        /**
         * One filled closed outline traced in relative steps from 19,6.41. Its inner vertices lie
         * 1.41 from the centre 12,12; for example, 12,10.59 is reached after x goes 19 - 1.41 -
         * 5.59 = 12.
         */
        fun createClose(context: Context): PathIcon {
            return PathIcon(
                    "Close",
                    24 * DensityConstants.density, 24 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.FILL
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.material_grey, paint, Path().apply {
                            DpPath.moveTo(this, 19, 6.41)
                            DpPath.rLineTo(this, -1.41, -1.41)
                            DpPath.rLineTo(this, -5.59, 5.59)
                            DpPath.rLineTo(this, -5.59, -5.59)
                            DpPath.rLineTo(this, -1.41, 1.41)
                            DpPath.rLineTo(this, 5.59, 5.59)
                            DpPath.rLineTo(this, -5.59, 5.59)
                            DpPath.rLineTo(this, 1.41, 1.41)
                            DpPath.rLineTo(this, 5.59, -5.59)
                            DpPath.rLineTo(this, 5.59, 5.59)
                            DpPath.rLineTo(this, 1.41, -1.41)
                            DpPath.rLineTo(this, -5.59, -5.59)
                            close()
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * Three contours in one fill: an outer rounded rectangle with an inner rectangle traced in
         * the opposite direction, which stays empty under the path's default winding fill; a
         * closed mountain shape inside it; and an L-shaped strip along the left and bottom from
         * 2,6 to 18,22.
         */
        fun createCollections(context: Context): PathIcon {
            return PathIcon(
                    "Collections",
                    24 * DensityConstants.density, 24 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.FILL
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.material_grey, paint, Path().apply {
                            DpPath.moveTo(this, 20, 4)
                            DpPath.lineTo(this, 20, 16)
                            DpPath.lineTo(this, 8, 16)
                            DpPath.lineTo(this, 8, 4)
                            DpPath.lineTo(this, 20, 4)
                            DpPath.moveTo(this, 20, 2)
                            DpPath.lineTo(this, 8, 2)
                            DpPath.cubicTo(this, 6.9, 2, 6, 2.9, 6, 4)
                            DpPath.lineTo(this, 6, 16)
                            DpPath.cubicTo(this, 6, 17.1, 6.9, 18, 8, 18)
                            DpPath.lineTo(this, 20, 18)
                            DpPath.cubicTo(this, 21.1, 18, 22, 17.1, 22, 16)
                            DpPath.lineTo(this, 22, 4)
                            DpPath.cubicTo(this, 22, 2.9, 21.1, 2, 20, 2)
                            close()

                            DpPath.moveTo(this, 11.5, 11.67)
                            DpPath.lineTo(this, 13.19, 13.93)
                            DpPath.lineTo(this, 15.67, 10.83)
                            DpPath.lineTo(this, 19, 15)
                            DpPath.lineTo(this, 9, 15)
                            DpPath.lineTo(this, 11.5, 11.67)
                            close()

                            DpPath.moveTo(this, 2, 6)
                            DpPath.lineTo(this, 2, 20)
                            DpPath.cubicTo(this, 2, 21.1, 2.9, 22, 4, 22)
                            DpPath.lineTo(this, 18, 22)
                            DpPath.lineTo(this, 18, 20)
                            DpPath.lineTo(this, 4, 20)
                            DpPath.lineTo(this, 4, 6)
                            DpPath.lineTo(this, 2, 6)
                            close()
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * Two stroked diagonals: 14,14 to 29,30, then rMoveTo -15,0 to 14,30 and a line up to
         * 29,14. They cross at 21.5,22 in a 43 by 44 box.
         */
        fun createCross(context: Context): PathIcon {
            return PathIcon(
                    "Cross",
                    43 * DensityConstants.density, 44 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeWidth = 3 * DensityConstants.density
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.white, paint, Path().apply {
                            DpPath.moveTo(this, 14, 14)
                            DpPath.rLineTo(this, 15, 16)
                            DpPath.rMoveTo(this, -15, 0)
                            DpPath.rLineTo(this, 15, -16)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * Same geometry as createCross but black. The distinct name keeps its bitmap apart in the
         * cache, whose key holds no color.
         */
        fun createCrossBlack(context: Context): PathIcon {
            return PathIcon(
                    "CrossBlack",
                    43 * DensityConstants.density, 44 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeWidth = 3 * DensityConstants.density
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.black, paint, Path().apply {
                            DpPath.moveTo(this, 14, 14)
                            DpPath.rLineTo(this, 15, 16)
                            DpPath.rMoveTo(this, -15, 0)
                            DpPath.rLineTo(this, 15, -16)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * A smaller cross, 15,15 to 28,29 and 15,29 to 28,15, in gray40 within the same 43 by 44
         * box.
         */
        fun createCrossProfileSelector(context: Context): PathIcon {
            return PathIcon(
                    "CrossProfileSelector",
                    43 * DensityConstants.density, 44 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeWidth = 3 * DensityConstants.density
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.gray40, paint, Path().apply {
                            DpPath.moveTo(this, 15, 15)
                            DpPath.rLineTo(this, 13, 14)
                            DpPath.rMoveTo(this, -13, 0)
                            DpPath.rLineTo(this, 13, -14)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * A filled gray91 circle of 40 units, then a black cross from 13,13 to 27,27 and 13,27 to
         * 27,13. The round caps extend half the stroke past each end, which the 1.5 inset covers.
         */
        fun createCrossStoreDialog(context: Context): PathIcon {
            val size = 40 * DensityConstants.density
            return PathIcon(
                    "CrossStoreDialog",
                    size, size,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.FILL
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.gray91, paint, Path().apply {
                            addOval(RectF(0.0f, 0.0f, 40.0f, 40.0f), Path.Direction.CCW)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    },
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeWidth = 3 * DensityConstants.density
                        strokeCap = Paint.Cap.ROUND
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.black, paint, Path().apply {
                            DpPath.moveTo(this, 13, 13)
                            DpPath.rLineTo(this, 14, 14)
                            DpPath.rMoveTo(this, -14, 0)
                            DpPath.rLineTo(this, 14, -14)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * A pink 18-unit circle, then white FILL shapes: a 1.8-wide bar from 8.1,12 to 9.9,14, and
         * a taper whose bottom spans 8.15..9.85 at y 10.8 and top spans 7.9..10.1 at y 4. All
         * parts are FILL, so no inset applies.
         */
        fun createExclamationMark(context: Context): PathIcon {
            return PathIcon(
                    "ExclamationMark",
                    18 * DensityConstants.density, 18 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.FILL
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.indicator_pink, paint, Path().apply {
                            addOval(RectF(0.0f, 0.0f, 18.0f, 18.0f), Path.Direction.CCW)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    },
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.FILL
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.white, paint, Path().apply {
                            DpPath.moveTo(this, 8.1f, 14)
                            DpPath.rHorizontalLineTo(this, 1.8f)
                            DpPath.rLineTo(this, 0, -2)
                            DpPath.rHorizontalLineTo(this, -1.8f)
                            close()

                            DpPath.moveTo(this, 8.15f, 10.8f)
                            DpPath.rLineTo(this, -0.25f, -6.8f)
                            DpPath.rHorizontalLineTo(this, 2.2f)
                            DpPath.rLineTo(this, -0.25f, 6.8f)
                            close()
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * An open rounded rectangle from 18,9 down, round to 4,18, up to 1,6 and across to 11,3,
         * plus a diagonal from 19,1.5 to 11,9.5 and a corner from 14,1.5 via 19,1.5 to 19,6.5.
         * With inset 1, the right edge reaches 20 and the top 0.5.
         */
        fun createExternalLink(context: Context): PathIcon {
            return PathIcon(
                    "ExternalLink",
                    20 * DensityConstants.density, 19 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeWidth = 2 * DensityConstants.density
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.text_blue, paint, Path().apply {
                            DpPath.moveTo(this, 18, 9)
                            DpPath.rLineTo(this, 0, 6)
                            DpPath.rQuadTo(this, 0, 3, -3, 3)
                            DpPath.rLineTo(this, -11, 0)
                            DpPath.rQuadTo(this, -3, 0, -3, -3)
                            DpPath.rLineTo(this, 0, -9)
                            DpPath.rQuadTo(this, 0, -3, 3, -3)
                            DpPath.rLineTo(this, 7, 0)
                            DpPath.moveTo(this, 19, 1.5f)
                            DpPath.rLineTo(this, -8, 8)
                            DpPath.moveTo(this, 14, 1.5f)
                            DpPath.rLineTo(this, 5, 0)
                            DpPath.rLineTo(this, 0, 5)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * Coordinates are premultiplied, so no scaleByDensity call follows. Control points at
         * -0.085 and 50.085 lie outside the 50-unit box, and computeBounds counts them; at density
         * 3, left is floor(-0.255) = -1. The second part is a ring: circles of radius 5 and 3
         * around 25,13 traced in opposite directions.
         */
        fun createEyeIcon(context: Context): PathIcon {

            val paint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                color = ContextCompat.getColor(context, R.color.white)
            }
            // Coordinates are scaled by density directly
            val density = DensityConstants.density
            return PathIcon(
                    "EyeIcon",
                    50 * density, 26 * density,
                    Path().apply {
                        DpPath.moveTo(this, density * 49.745f, density * 12.3329f)

                        DpPath.cubicTo(this, density * 49.632f, density * 12.2068f, density * 46.9291f, density * 9.2097f, density * 42.5389f, density * 6.1772f)
                        DpPath.cubicTo(this, density * 37.3712f, density * 2.6076f, density * 31.2297f, density * 0.0f, density * 25.0f, density * 0.0f)
                        DpPath.cubicTo(this, density * 18.7694f, density * 0.0f, density * 12.6279f, density * 2.6083f, density * 7.4611f, density * 6.1772f)
                        DpPath.cubicTo(this, density * 3.0708f, density * 9.2097f, density * 0.3679f, density * 12.2068f, density * 0.255f, density * 12.3329f)
                        DpPath.cubicTo(this, density * -0.085f, density * 12.7126f, density * -0.085f, density * 13.2873f, density * 0.255f, density * 13.6671f)
                        DpPath.cubicTo(this, density * 0.3679f, density * 13.7932f, density * 3.0708f, density * 16.7902f, density * 7.4611f, density * 19.8228f)
                        DpPath.cubicTo(this, density * 11.4711f, density * 22.5927f, density * 17.6795f, density * 25.8831f, density * 24.6372f, density * 25.9948f)
                        DpPath.cubicTo(this, density * 24.8919f, density * 26.0018f, density * 25.1079f, density * 26.0018f, density * 25.3628f, density * 25.9948f)
                        DpPath.cubicTo(this, density * 32.3205f, density * 25.8831f, density * 38.5289f, density * 22.5927f, density * 42.5389f, density * 19.8228f)
                        DpPath.cubicTo(this, density * 46.9291f, density * 16.7903f, density * 49.6321f, density * 13.7932f, density * 49.745f, density * 13.6671f)
                        DpPath.cubicTo(this, density * 50.085f, density * 13.2873f, density * 50.085f, density * 12.7126f, density * 49.745f, density * 12.3329f)
                        close()

                        DpPath.moveTo(this, density * 36.0f, density * 13.0f)
                        DpPath.cubicTo(this, density * 36.0f, density * 19.0611f, density * 31.0691f, density * 24.0f, density * 25.0f, density * 24.0f)
                        DpPath.cubicTo(this, density * 18.9399f, density * 24.0f, density * 14.0f, density * 19.0701f, density * 14.0f, density * 13.0f)
                        DpPath.cubicTo(this, density * 14.0f, density * 6.9389f, density * 18.9308f, density * 2.0f, density * 25.0f, density * 2.0f)
                        DpPath.cubicTo(this, density * 31.0602f, density * 2.0f, density * 36.0f, density * 6.9299f, density * 36.0f, density * 13.0f)
                        close()

                        DpPath.moveTo(this, density * 2.384f, density * 12.9996f)
                        DpPath.cubicTo(this, density * 3.4063f, density * 11.9687f, density * 5.6029f, density * 9.8915f, density * 8.5978f, density * 7.8228f)
                        DpPath.cubicTo(this, density * 10.4978f, density * 6.5104f, density * 12.9164f, density * 5.074f, density * 15.6713f, density * 3.956f)
                        DpPath.cubicTo(this, density * 10.7725f, density * 9.0076f, density * 10.7791f, density * 16.9989f, density * 15.6709f, density * 22.0437f)
                        DpPath.cubicTo(this, density * 12.9327f, density * 20.9324f, density * 10.5285f, density * 19.5076f, density * 8.6385f, density * 18.2053f)
                        DpPath.cubicTo(this, density * 5.6304f, density * 16.1326f, density * 3.4131f, density * 14.0366f, density * 2.384f, density * 12.9996f)
                        close()

                        DpPath.moveTo(this, density * 41.4022f, density * 18.1772f)
                        DpPath.cubicTo(this, density * 39.5022f, density * 19.4895f, density * 37.0837f, density * 20.9258f, density * 34.3289f, density * 22.0439f)
                        DpPath.cubicTo(this, density * 39.2275f, density * 16.9923f, density * 39.2209f, density * 9.0011f, density * 34.3292f, density * 3.9563f)
                        DpPath.cubicTo(this, density * 37.0674f, density * 5.0675f, density * 39.4716f, density * 6.4923f, density * 41.3615f, density * 7.7946f)
                        DpPath.cubicTo(this, density * 44.3695f, density * 9.8674f, density * 46.5869f, density * 11.9633f, density * 47.616f, density * 13.0003f)
                        DpPath.cubicTo(this, density * 46.5938f, density * 14.0314f, density * 44.3971f, density * 16.1085f, density * 41.4022f, density * 18.1772f)
                        close()
                    } to paint,
                    Path().apply {
                        DpPath.moveTo(this, density * 20.0f, density * 12.9999f)
                        DpPath.cubicTo(this, density * 20.0f, density * 15.7569f, density * 22.243f, density * 17.9999f, density * 25.0f, density * 17.9999f)
                        DpPath.cubicTo(this, density * 27.757f, density * 17.9999f, density * 30.0f, density * 15.7569f, density * 30.0f, density * 12.9999f)
                        DpPath.cubicTo(this, density * 30.0f, density * 10.2429f, density * 27.757f, density * 7.99995f, density * 25.0f, density * 7.99995f)
                        DpPath.cubicTo(this, density * 22.243f, density * 7.99995f, density * 20.0f, density * 10.2429f, density * 20.0f, density * 12.9999f)
                        close()

                        DpPath.moveTo(this, density * 28.0f, density * 12.9999f)
                        DpPath.cubicTo(this, density * 28.0f, density * 14.6541f, density * 26.6542f, density * 15.9999f, density * 25.0f, density * 15.9999f)
                        DpPath.cubicTo(this, density * 23.3458f, density * 15.9999f, density * 22.0f, density * 14.6541f, density * 22.0f, density * 12.9999f)
                        DpPath.cubicTo(this, density * 22.0f, density * 11.3457f, density * 23.3458f, density * 9.99995f, density * 25.0f, density * 9.99995f)
                        DpPath.cubicTo(this, density * 26.6542f, density * 9.99995f, density * 28.0f, density * 11.3457f, density * 28.0f, density * 12.9999f)
                        close()
                    } to paint
            )
        }

        /**
         * Two filled rectangles 4 units wide at x 16..20: a dot from y 10 to 14 and a bar from y
         * 16 to 27.
         */
        fun createInfoButtonI(context: Context): PathIcon {
            return PathIcon(
                    "InfoButtonI",
                    36 * DensityConstants.density, 36 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.FILL
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.gray40, paint, Path().apply {
                            DpPath.moveTo(this, 16, 10)
                            DpPath.rLineTo(this, 4, 0)
                            DpPath.rLineTo(this, 0, 4)
                            DpPath.rLineTo(this, -4, 0)
                            close()

                            DpPath.moveTo(this, 16, 16)
                            DpPath.rLineTo(this, 4, 0)
                            DpPath.rLineTo(this, 0, 11)
                            DpPath.rLineTo(this, -4, 0)
                            close()
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * The parts extend past the 15 by 28 box: the fill starts at y -1, and the gray stroke
         * from 12.7,13.7 ends at x -1.3. With the 1.5 inset, left becomes about -2.8 before
         * scaling, so the bitmap is drawn slightly left of the bounds.
         */
        fun createInfoDialogTriangle(context: Context): PathIcon {
            return PathIcon(
                    "InfoDialogTriangle",
                    15 * DensityConstants.density, 28 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.FILL
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.white, paint, Path().apply {
                            DpPath.moveTo(this, 0, -1)
                            DpPath.rLineTo(this, 13, 13)
                            DpPath.rLineTo(this, 0, 2)
                            DpPath.rLineTo(this, -13, 13)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    },
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeCap = Paint.Cap.ROUND
                        strokeWidth = 3 * DensityConstants.density
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.gray91, paint, Path().apply {
                            DpPath.moveTo(this, 12.7f, 13.7f)
                            DpPath.rLineTo(this, -14, 14)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    },
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeCap = Paint.Cap.ROUND
                        strokeWidth = 2 * DensityConstants.density
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.black, paint, Path().apply {
                            DpPath.moveTo(this, 1, 0)
                            DpPath.rLineTo(this, 12, 12)
                            DpPath.rQuadTo(this, 2, 2, 0, 4)
                            DpPath.rLineTo(this, -12, 12)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * The fill spans x -1 to 29, beyond the 28-unit width. The black outline runs from 0,14 up
         * to 12,2, rounds over a control point at 14,0 to 16,2, and returns to 28,14.
         */
        fun createInfoDialogTriangleTop(context: Context): PathIcon {
            return PathIcon(
                    "InfoDialogTriangleTop",
                    28 * DensityConstants.density, 15 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.FILL
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.white, paint, Path().apply {
                            DpPath.moveTo(this, -1, 15)
                            DpPath.rLineTo(this, 13, -13)
                            DpPath.rLineTo(this, 4, 0)
                            DpPath.rLineTo(this, 13, 13)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    },
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeCap = Paint.Cap.ROUND
                        strokeWidth = 2 * DensityConstants.density
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.black, paint, Path().apply {
                            DpPath.moveTo(this, 0, 14)
                            DpPath.rLineTo(this, 12, -12)
                            DpPath.rQuadTo(this, 2, -2, 4, 0)
                            DpPath.rLineTo(this, 12, 12)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * A camera body outline with an inner outline traced in the opposite direction, leaving it
         * hollow. It also has a lens ring formed by a radius-3 circle running one way and a
         * radius-5 circle running the other, both around 12,12.
         */
        fun createPhotoCamera(context: Context): PathIcon {
            return PathIcon(
                    "PhotoCamera",
                    24 * DensityConstants.density, 24 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.FILL
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.material_grey, paint, Path().apply {
                            DpPath.moveTo(this, 14.12, 4)
                            DpPath.lineTo(this, 15.95, 6)
                            DpPath.lineTo(this, 20, 6)
                            DpPath.lineTo(this, 20, 18)
                            DpPath.lineTo(this, 4, 18)
                            DpPath.lineTo(this, 4, 6)
                            DpPath.lineTo(this, 8.05, 6)
                            DpPath.lineTo(this, 9.88, 4)
                            DpPath.lineTo(this, 14.12, 4)
                            DpPath.moveTo(this, 15, 2)
                            DpPath.lineTo(this, 9, 2)
                            DpPath.lineTo(this, 7.17, 4)
                            DpPath.lineTo(this, 4, 4)
                            DpPath.cubicTo(this, 2.9, 4, 2, 4.9, 2, 6)
                            DpPath.lineTo(this, 2, 18)
                            DpPath.cubicTo(this, 2, 19.1, 2.9, 20, 4, 20)
                            DpPath.lineTo(this, 20, 20)
                            DpPath.cubicTo(this, 21.1, 20, 22, 19.1, 22, 18)
                            DpPath.lineTo(this, 22, 6)
                            DpPath.cubicTo(this, 22, 4.9, 21.1, 4, 20, 4)
                            DpPath.lineTo(this, 16.83, 4)
                            DpPath.lineTo(this, 15, 2)
                            close()

                            DpPath.moveTo(this, 12, 9)
                            DpPath.cubicTo(this, 13.65, 9, 15, 10.35, 15, 12)
                            DpPath.cubicTo(this, 15, 13.65, 13.65, 15, 12, 15)
                            DpPath.cubicTo(this, 10.35, 15, 9, 13.65, 9, 12)
                            DpPath.cubicTo(this, 9, 10.35, 10.35, 9, 12, 9)
                            DpPath.moveTo(this, 12, 7)
                            DpPath.cubicTo(this, 9.24, 7, 7, 9.24, 7, 12)
                            DpPath.cubicTo(this, 7, 14.76, 9.24, 17, 12, 17)
                            DpPath.cubicTo(this, 14.76, 17, 17, 14.76, 17, 12)
                            DpPath.cubicTo(this, 17, 9.24, 14.76, 7, 12, 7)
                            close()
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

        /**
         * A chevron from 5,1 through 9,5.5 to 5,10 in a 14-unit square with a 1.5 stroke, so the
         * inset is 0.75. The bitmap covers only about 4.25..9.75 by 0.25..10.75 and is positioned
         * through left and top.
         */
        fun createRegisterArrow(context: Context): PathIcon {
            return PathIcon(
                    "RegisterArrow",
                    14 * DensityConstants.density, 14 * DensityConstants.density,
                    Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeWidth = DensityConstants.density * 1.5f
                    }.let { paint ->
                        IconDrawableBuilder.build(context, R.color.text_blue, paint, Path().apply {
                            DpPath.moveTo(this, 5, 1)
                            DpPath.lineTo(this, 9, 5.5f)
                            DpPath.lineTo(this, 5, 10)
                            DpPath.scaleByDensity(this)
                        }, paint)
                    }
            )
        }

    }
}
