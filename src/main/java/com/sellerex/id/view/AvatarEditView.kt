/*
 * Draws a square avatar over a gradient background and erases the corners, so only a centred
 * circle stays visible. The avatar is either a cell cut from a "portraits.png" atlas by name, or a
 * bitmap given directly or loaded from a URL. The atlas loads asynchronously, so a name set
 * earlier is stored and applied when it arrives. Passing a direction to setAvatar or
 * setBackgroundGradient keeps the old content and starts an animator, and onDraw then slides the
 * new content in beside or over it. The animators are built in onSizeChanged, so no slide runs
 * before the first layout.
 */
package com.sellerex.id.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import app.animation.InterpolatorFactory
import app.bind.DensityConstants
import app.ui.ImageLoader
import app.ui.successUi
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.roundToInt

@Keep
class AvatarEditView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    companion object {
        /**
         * Size in dp used when the parent gives no limit, and the cap under AT_MOST. At density
         * 2.0 it is 320 px.
         */
        const val INTRINSIC_POINT_SIZE = 160
        const val ANIMATION_DURATION = 200L
    }

    private var atlas: Drawable? = null
    /**
     * Stored so setAtlas can repeat a setAvatar call made before the atlas loaded. setAvatarBitmap
     * empties it, so a late atlas does not replace a custom bitmap.
     */
    private var avatarName = ""

    private val canvasBounds = Rect()

    private var currentImage: Bitmap? = null
    private val currentImageBounds = Rect()
    private var exitingImage: Bitmap? = null
    private val exitingImageBounds = Rect()

    private var animateImage: ObjectAnimator? = null
    var imagePosition = 0.0f

    private var currentBackground: GradientDrawable? = null
    private var exitingBackground: GradientDrawable? = null
    private val enteringBgBounds = Rect()

    private var animateBg: ObjectAnimator? = null
    /**
     * Set by name through the "bgPosition" animator, from -width to 0.
     */
    var bgPosition = 0.0f

    /**
     * CLEAR makes every pixel this paint covers transparent.
     */
    private var maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private var maskPath = Path()

    enum class AnimationDirection {
        NONE,
        FROM_LEFT,
        FROM_RIGHT,
    }

    /**
     * Direction of the running slide. The animator listeners reset it to NONE on end or cancel,
     * which sends onDraw back to static drawing.
     */
    private var imageAnimationState = AnimationDirection.NONE
    private var bgAnimationState = AnimationDirection.NONE

    init {
        SupercellId.getSharedServices().localAssets.loadDrawable("portraits.png") { d, _ -> setAtlas(d)}

        // Gives the view its own software layer, so the CLEAR mask in onDraw erases only this
        // view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Called back by loadDrawable once the atlas is ready.
     */
    private fun setAtlas(drawable: Drawable) {
        atlas = drawable
        if (avatarName.isNotEmpty()) {
            setAvatar(avatarName)
        }
    }

    override fun onDraw(c: Canvas?) {
        var canvas = c ?: return
        super.onDraw(canvas)

        // The full clip rect, used for static draws.
        canvas.getClipBounds(canvasBounds)

        // Draw avatar
        canvas.getClipBounds(currentImageBounds)
        canvas.getClipBounds(exitingImageBounds)
        // The moving rects start as the clip bounds so their top and bottom already fit; only left
        // and right are changed below.
        canvas.getClipBounds(enteringBgBounds)
        val bg = currentBackground
        // Draws statically when there is no slide, the animator has reached 0 or there is no
        // previous background.
        if (bg == null || bgAnimationState == AnimationDirection.NONE || bgPosition == 0.0f || exitingBackground == null) {
            bg?.apply {
                bounds = canvasBounds
                draw(canvas)
            }
        } else {
            if (bgAnimationState == AnimationDirection.FROM_LEFT) {
                // bgPosition runs from -w to 0, so the new background enters from the left. With
                // w=300 and bgPosition at -150, it covers -150..150.
                enteringBgBounds.left = bgPosition.toInt()
                enteringBgBounds.right = enteringBgBounds.left + width
            } else {
                // The sign flips, so left runs from w down to 0 and the background enters from the
                // right.
                enteringBgBounds.left = -bgPosition.toInt()
                enteringBgBounds.right = enteringBgBounds.left + width
            }

            // The old background stays full size underneath. The new one is drawn on top as an
            // oval, and the listener in onSizeChanged sets it back to RECTANGLE when the slide
            // stops.
            exitingBackground?.apply {
                bounds = canvasBounds
                draw(canvas)
            }
            bg.apply {
                bounds = enteringBgBounds
                shape = GradientDrawable.OVAL
                draw(canvas)
            }
        }

        currentImage?.apply {
            // Same fallback as the background: no slide, finished slide or no previous bitmap
            // means one full-size draw.
            if (imageAnimationState == AnimationDirection.NONE || imagePosition == 0.0f || exitingImage == null) {
                canvas.drawBitmap(this, null, canvasBounds, null)
            } else {

                // The old image sits right next to the new one, so both move as one strip. With
                // w=300 and imagePosition -100, the new image is at -100..200 and the old one at
                // 200..500.
                if (imageAnimationState == AnimationDirection.FROM_LEFT) {
                    currentImageBounds.left = imagePosition.toInt()
                    currentImageBounds.right = currentImageBounds.left + this@AvatarEditView.width

                    exitingImageBounds.left = currentImageBounds.right
                    exitingImageBounds.right = exitingImageBounds.left + this@AvatarEditView.width
                } else {
                    // Mirror case: with imagePosition -100, the new image is at 100..400 and the
                    // old one at -200..100.
                    currentImageBounds.left = -imagePosition.toInt()
                    currentImageBounds.right = currentImageBounds.left + this@AvatarEditView.width

                    exitingImageBounds.right = currentImageBounds.left
                    exitingImageBounds.left = exitingImageBounds.right - this@AvatarEditView.width
                }
                canvas.drawBitmap(this, null, currentImageBounds, null)
                // This branch is reached only when exitingImage was non-null in the check above.
                canvas.drawBitmap(exitingImage!!, null, exitingImageBounds, null)
            }
        }

        // End result has clipped "portrait" mask
        maskPath.moveTo(0.0f, 0.0f)
        // Drawn last, so the CLEAR erases everything outside the circle, both backgrounds and both
        // sliding images included.
        canvas.drawPath(maskPath, maskPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mDensity = DensityConstants.density
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val width = when (widthMode) {
            // Clamps the offered size to between 1 px and 160 dp. At density 3, a 200 px limit
            // stays 200 and a 1000 px limit becomes 480.
            MeasureSpec.AT_MOST -> {
                var w = MeasureSpec.getSize(widthMeasureSpec).toFloat()
                val minWidth = 1.0f
                val maxWidth = INTRINSIC_POINT_SIZE * mDensity
                if (w < minWidth) {
                    w = minWidth
                } else if (w > maxWidth) {
                    w = maxWidth
                }
                w.roundToInt()
            }
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(widthMeasureSpec)
            }
            MeasureSpec.UNSPECIFIED -> (INTRINSIC_POINT_SIZE * mDensity).roundToInt()
            else -> (INTRINSIC_POINT_SIZE * mDensity).roundToInt()
        }

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val height = when (heightMode) {
            MeasureSpec.AT_MOST -> {
                var w = MeasureSpec.getSize(heightMeasureSpec).toFloat()
                val minWidth = 1.0f
                val maxWidth = INTRINSIC_POINT_SIZE * mDensity
                if (w < minWidth) {
                    w = minWidth
                } else if (w > maxWidth) {
                    w = maxWidth
                }
                w.roundToInt()
            }
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(heightMeasureSpec)
            }
            MeasureSpec.UNSPECIFIED -> (INTRINSIC_POINT_SIZE * mDensity).roundToInt()
            else -> (INTRINSIC_POINT_SIZE * mDensity).roundToInt()
        }

        // The view is always square. The width result wins when the width is constrained;
        // otherwise the height result is used. For example, width UNSPECIFIED with height EXACTLY
        // 250 gives 250x250.
        val intrinsicWidth = if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            width
        } else {
            height
        }
        setMeasuredDimension(intrinsicWidth, intrinsicWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val base_path = Path()
        // With EVEN_ODD, the area inside both the rectangle and the circle is unfilled. The mask
        // therefore covers only what lies outside the circle.
        base_path.fillType = Path.FillType.EVEN_ODD
        maskPath = base_path

        val cx = w.toFloat() / 2
        val cy = h.toFloat() / 2
        // For a square view this is half the side, so the circle touches all four edges.
        val radius = max(cx, cy)
        // The rectangle spans from -w to 2w across and the view's full height down.
        maskPath.addRect(-w.toFloat(), 0f, w.toFloat() * 2, h.toFloat(), Path.Direction.CCW)
        maskPath.addCircle(cx, cy, radius, Path.Direction.CCW)

        // Rebuilt on every size change, so each slide covers the current width. Until then the
        // animators are null, and the ?.start() calls in the setters do nothing.
        animateImage = ObjectAnimator.ofFloat(this, "imagePosition", -w.toFloat(), 0f).apply {
            interpolator = InterpolatorFactory.create(0.5f, 0f, 0.65f)
            duration = ANIMATION_DURATION
            // Each frame redraws with the new position.
            addUpdateListener {
                invalidate()
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(a: Animator?) {}
                override fun onAnimationEnd(a: Animator?) {
                    imageAnimationState = AnimationDirection.NONE
                }
                override fun onAnimationCancel(a: Animator?) {
                    imageAnimationState = AnimationDirection.NONE
                }
                override fun onAnimationStart(a: Animator?) {}
            })
        }

        animateBg = ObjectAnimator.ofFloat(this, "bgPosition", -w.toFloat(), 0f).apply {
            interpolator = InterpolatorFactory.create(0.5f, 0f, 0.65f)
            duration = ANIMATION_DURATION
            addUpdateListener {
                invalidate()
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(a: Animator?) {}
                // Ending or cancelling a slide also sets the background back to RECTANGLE, undoing
                // the OVAL set in onDraw.
                override fun onAnimationEnd(a: Animator?) {
                    bgAnimationState = AnimationDirection.NONE

                    currentBackground?.apply {
                        shape = GradientDrawable.RECTANGLE
                    }
                }
                override fun onAnimationCancel(a: Animator?) {
                    bgAnimationState = AnimationDirection.NONE

                    currentBackground?.apply {
                        shape = GradientDrawable.RECTANGLE
                    }
                }
                override fun onAnimationStart(a: Animator?) {}
            })
        }
    }

    fun setAvatar(avatarName: String, animate: AnimationDirection = AnimationDirection.NONE) {
        this.avatarName = avatarName

        // Without an atlas only the name is stored; setAtlas calls back here later.
        val atlas = atlas ?: return

        // The atlas holds 10 avatars per row, each 90 units wide
        val index = SupercellId.getRemoteConfiguration().getStringList(18)?.indexOf(avatarName) ?: -1
        // Index 23 gives column 3 and row 2, an offset of 270 by 180 units.
        val column = index % 10
        val row = index / 10

        if (animate != AnimationDirection.NONE) {
            // The old bitmap is kept before the new one replaces it below. The new bitmap is set
            // before the next frame draws.
            exitingImage = currentImage
            imageAnimationState = animate
            animateImage?.start()
        }

        val currentImage = run bitmap@{
            // A negative index or a non-bitmap atlas leaves no image, so only the background is
            // drawn.
            if (index < 0 || atlas !is BitmapDrawable) {
                return@bitmap null
            }

            val bitmap = atlas.bitmap

            val offsetX = column * 90
            val offsetY = row * 90
            // Converts 90-unit cells to atlas pixels. An atlas 1800 px wide gives scale 2 and 180
            // px cells, so index 23 is cut at x=540, y=360.
            val scale = bitmap.width.toFloat() / 10 / 90
            val size = (90 * scale).toInt()

            return@bitmap Bitmap.createBitmap(bitmap, (offsetX * scale).toInt(), (offsetY * scale).toInt(), size, size)
        }

        this.currentImage = currentImage
        invalidate()
    }

    fun setAvatarBitmap(bitmap: Bitmap) {
        // Clearing the name stops a late atlas load from replacing this bitmap. Clearing the
        // background means none is drawn behind it.
        avatarName = ""
        currentImage = bitmap
        currentBackground = null

        invalidate()
    }

    fun setBackgroundGradient(startColor: Int, endColor: Int, animate: AnimationDirection = AnimationDirection.NONE) {
        if (animate != AnimationDirection.NONE) {
            // The previous background becomes the exiting one. If there was none, onDraw just
            // draws the new one statically.
            exitingBackground = currentBackground
            bgAnimationState = animate
            animateBg?.start()
        }

        // The gradient runs diagonally from the top-left to the bottom-right.
        currentBackground = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(startColor, endColor))
        invalidate()
    }

    fun setCustomImageUrl(imageUrl: String) {
        // The weak reference stops a pending load from holding the view; if the view has been
        // collected, the result is dropped.
        val weakSelf = WeakReference(this)
        ImageLoader.loadBitmap(imageUrl).successUi success@{ bitmap ->
            val self = weakSelf.get() ?: return@success
            self.setAvatarBitmap(bitmap)
        }
    }
}
