/*
 * Lets the user pan and pinch an image from a content URI behind a fixed round mask, then crops
 * the part under the mask into a 512×512 bitmap and passes it to the activity's profile image
 * handlers. onViewCreated decodes the drawable on a background thread and stores its size in
 * imageBounds. updateCropMatrix then fits the image so it covers the hole and records holeBounds.
 * Each touch goes to the scale and gesture detectors, whose listeners receive this fragment, and
 * is followed by a clamp on displayMatrix. The confirm button uses imageBounds, holeBounds and the
 * current image matrix to find the crop, so it produces nothing until both bounds have been set.
 */
package com.sellerex.id.ui.customprofileimage

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.billingclient.api.ScreenHelpers
import com.google.android.material.internal.DpPath
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.KParcelable
import app.bind.DensityConstants
import androidx.core.view.ViewCompat
import account.ui.BaseNavigationFragment
import account.ui.HeadNoneFragment
import account.ui.NavigationNoneFragment
import app.icons.IconDrawableBuilder
import app.icons.PathIcon
import kotlinx.android.synthetic.main.fragment_profile_image_crop.*
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import app.core.TransitionUtils
import androidx.core.content.ContextCompat
import app.ui.MainThreadUtil.runOnMainThread
import app.ui.WindowAttachListener
import app.ui.setInsetUpdater
import app.ui.setPaddingInsetUpdater
import kotlin.math.roundToInt

class ProfileImageCropFragment : BaseFragment() {
    /**
     * These are Lazy objects rather than delegated properties, so callers read `.value`. The
     * context is looked up on first touch, after the view exists.
     */
    val scaleDetector = lazy { ScaleGestureDetector(context, CropScaleListener(this)) }
    val gestureDetector = lazy { GestureDetector(context, CropGestureListener(this)) }

    /**
     * Holds the drawable's intrinsic size in image pixels, with its origin at 0,0. It stays null
     * until loading succeeds, and while null both the touch clamp and updateCropMatrix do nothing.
     */
    var imageBounds: RectF? = null
    /**
     * Holds the screen rect the image was fitted into: it matches the hole on one axis and extends
     * past it on the other.
     */
    var holeBounds: RectF? = null
    /**
     * Set by updateCropMatrix to the uniform image-to-view scale of the fitted matrix.
     */
    var currentScale: Float? = null
    /**
     * displayMatrix is the one handed to crop_image. workMatrix is scratch space, so displayMatrix
     * is replaced only after all corrections are computed.
     */
    var displayMatrix = Matrix()
    var workMatrix = Matrix()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile_image_crop, container, false)

    /**
     * Reports the toolbar as visible and logs an analytics event on every call.
     */
    override fun isToolbarHidden(): Boolean {
        SupercellId.getSharedServices().analytics.trackEvent("Profile Picture Crop", "click", null)
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there is no entry or no URI, this returns before any listener is attached, which
        // leaves the screen inert.
        val backStackEntry = TransitionUtils.backStackEntry(this) as BackStackEntry? ?: return
        val imageUri = backStackEntry.imageUri ?: return

        crop_view.setOnTouchListener { _, e ->
            scaleDetector.value.onTouchEvent(e)
            gestureDetector.value.onTouchEvent(e)

            // Pushes the image back so that it always covers the hole.
            imageBounds?.let { imageBounds ->
                workMatrix.set(displayMatrix)

                // The values are read once, so all four checks compare against the translation
                // from before any shift. Example: hole.x = 16 and MTRANS_X = 40 gives a shift of
                // -24, which puts the image's left edge on the hole's left edge.
                val values = FloatArray(9).also { workMatrix.getValues(it) }
                if (values[Matrix.MTRANS_X] > hole.x) {
                    workMatrix.postTranslate(
                        -(values[Matrix.MTRANS_X] - hole.x),
                        0f
                    )
                }
                if (values[Matrix.MTRANS_Y] > hole.y) {
                    workMatrix.postTranslate(
                        0f,
                        -(values[Matrix.MTRANS_Y] - hole.y)
                    )
                }

                // The right image edge is transX + scale × width. Example: transX -100, scale 2,
                // width 200 gives 300, which is less than hole 16 + 400 = 416, so the image shifts
                // right by 116.
                if ((values[Matrix.MTRANS_X] + values[Matrix.MSCALE_X] * imageBounds.width()) <
                    (hole.x + hole.width)
                ) {
                    workMatrix.postTranslate(
                        hole.x + hole.width -
                                (values[Matrix.MTRANS_X] + values[Matrix.MSCALE_X] * imageBounds.width()),
                        0f
                    )
                }
                // Mirrors the right-edge check for the bottom edge.
                if ((values[Matrix.MTRANS_Y] + values[Matrix.MSCALE_X] * imageBounds.height()) <
                    (hole.y + hole.height)
                ) {
                    workMatrix.postTranslate(
                        0f,
                        hole.y + hole.height -
                                (values[Matrix.MTRANS_Y] + values[Matrix.MSCALE_X] * imageBounds.height())
                    )
                }

                displayMatrix.set(workMatrix)
                crop_image.imageMatrix = displayMatrix
            }

            // Consuming every event keeps the whole gesture stream coming to this view.
            return@setOnTouchListener true
        }

        // Translucent overlay with a round cut-out.
        val context = requireContext()
        // After scaleByDensity the path spans 1024 × density pixels, so it matches the declared
        // drawable size.
        val size = 1024 * DensityConstants.density
        // In 1024-unit coordinates, the path traces the square's border and a circle inscribed in
        // it, centred at (512, 512) with radius 512.
        val path = Path()
        DpPath.moveTo(path, 1024, 0)
        DpPath.lineTo(path, 1024, 1024)
        DpPath.lineTo(path, 512, 1024)
        DpPath.lineTo(path, 512, 1024)
        DpPath.cubicTo(path, 794.77, 1024, 1024, 794.77, 1024, 512)
        DpPath.cubicTo(path, 1024, 229.23, 794.77, 0, 512, 0)
        DpPath.cubicTo(path, 229.23, 0, 0, 229.23, 0, 512)
        DpPath.cubicTo(path, 0, 794.77, 229.23, 1024, 512, 1024)
        DpPath.lineTo(path, 0, 1024)
        DpPath.lineTo(path, 0, 0)
        DpPath.lineTo(path, 1024, 0)
        path.close()
        DpPath.scaleByDensity(path)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        hole.background = PathIcon(
            "Hole",
            size, size,
            IconDrawableBuilder.build(context, R.color.blackTranslucent60, paint, path, paint)
        )

        crop_image.apply {
            // MATRIX scale type is needed so that imageMatrix alone controls placement; other
            // scale types ignore displayMatrix.
            scaleType = ImageView.ScaleType.MATRIX
        }

        // Every relayout of the hole, such as an inset margin change, refits the image and
        // discards any pan or zoom.
        hole.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateCropMatrix()
        }

        // Decoding runs off the main thread. Any exception, or a null stream, yields a null
        // drawable.
        AsyncTask.execute {
            // Used only as the source name passed to createFromStream.
            val displayName = imageUri.lastPathSegment
            val drawable = try {
                val inputStream = requireContext().contentResolver.openInputStream(imageUri)
                inputStream?.use { Drawable.createFromStream(it, displayName) }
            } catch (e: Exception) {
                null
            }

            // State and view updates return to the main thread.
            runOnMainThread {
                // If the image could not be loaded, the screen navigates back.
                drawable?.let {
                    // imageBounds must be set before updateCropMatrix runs, or that call does
                    // nothing.
                    imageBounds = RectF(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat())

                    // Before layout the hole's size is zero, so the layout listener performs the
                    // first fit instead.
                    if (ViewCompat.isLaidOut(hole)) {
                        updateCropMatrix()
                    }

                    // The drawable is set after the matrix, so its first draw already uses the
                    // fitted placement.
                    crop_image.setImageDrawable(it)

                } ?: ScreenHelpers.mainActivity(this)?.handleBackNavigation()
            }
        }

        cancel_button.setOnClickListener {
            SupercellId.getSharedServices().analytics.trackEvent("Profile Picture Crop", "click", null)
            // Returns without calling any profile image handler.
            ScreenHelpers.mainActivity(this)?.handleBackNavigation()
        }

        confirm_button.setOnClickListener {
            SupercellId.getSharedServices().analytics.trackEvent("Profile Picture Crop", "click", null)

            // Stays null when either bounds is unset, and in that case confirm neither uploads nor
            // navigates.
            var resultBitmap: Bitmap? = null

            run {
                val cropImage = crop_image
                val imageDrawable = cropImage.drawable
                val actualWidth = imageDrawable.intrinsicWidth
                val actualHeight = imageDrawable.intrinsicHeight

                // A BitmapDrawable supplies its bitmap directly. Other drawables are rasterized at
                // intrinsic size into a new ARGB_8888 bitmap.
                val drawnBitmap = if (imageDrawable is BitmapDrawable &&
                    actualWidth == imageDrawable.intrinsicWidth && actualHeight == imageDrawable.intrinsicHeight
                ) {
                    imageDrawable.bitmap
                } else {
                    if (imageDrawable is BitmapDrawable) {
                        Bitmap.createScaledBitmap(imageDrawable.bitmap, actualWidth, actualHeight, true)
                    } else {
                        // The bounds are saved and restored because rasterizing needs bounds of
                        // 0..intrinsic, while crop_image keeps using the original bounds for
                        // display.
                        val saveLeft = imageDrawable.bounds.left
                        val saveTop = imageDrawable.bounds.top
                        val saveRight = imageDrawable.bounds.right
                        val saveBottom = imageDrawable.bounds.bottom

                        val bitmapOut = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)

                        imageDrawable.setBounds(0, 0, actualWidth, actualHeight)
                        val canvas = Canvas(bitmapOut)
                        imageDrawable.draw(canvas)

                        imageDrawable.setBounds(saveLeft, saveTop, saveRight, saveBottom)

                        bitmapOut
                    }
                }
                // The crop reads from an immutable copy rather than the bitmap being displayed.
                val bitmap = drawnBitmap.copy(drawnBitmap.config, false)

                // Maps the hole onto the bitmap and cuts out the square it covers.
                imageBounds?.let { imageBounds ->
                    holeBounds?.let { holeBounds ->
                        val boundsOnScreen = RectF(imageBounds)
                        // Gives the image rect in crop_image coordinates under the current pan and
                        // zoom.
                        cropImage.imageMatrix.mapRect(boundsOnScreen)

                        val adjustedBoundsOnScreen = RectF(boundsOnScreen)
                        adjustedBoundsOnScreen.offset(
                            -hole.x,
                            -hole.y
                        )

                        val adjustedHoleBounds = RectF(holeBounds)
                        adjustedHoleBounds.offset(
                            -hole.x,
                            -hole.y
                        )

                        val mapMatrix = Matrix()
                        // Maps the fitted holeBounds onto the current on-screen image rect. Then
                        // cropMin and cropMax take the corners of a rect of holeBounds' size,
                        // centred on the origin, through that mapping.
                        mapMatrix.setRectToRect(adjustedHoleBounds, adjustedBoundsOnScreen, Matrix.ScaleToFit.CENTER)

                        val cropMin = floatArrayOf(-.5f * holeBounds.width(), -.5f * holeBounds.height())
                        mapMatrix.mapPoints(cropMin)

                        val cropMax = floatArrayOf(.5f * holeBounds.width(), .5f * holeBounds.height())
                        mapMatrix.mapPoints(cropMax)

                        // Gives bitmap pixels per mapped unit, using the smaller axis ratio.
                        // Example: a bitmap 1000 wide over a span of 500 gives cropScale 2.
                        val cropScale = min(
                            bitmap.width.toFloat() / (cropMax[0] - cropMin[0]),
                            bitmap.height.toFloat() / (cropMax[1] - cropMin[1])
                        )

                        // The distance from the mapped minimum corner to minus half the hole width
                        // is converted to bitmap pixels. Both offsets are then floored and clamped
                        // at zero.
                        val offsetX = (-.5f * hole.width - cropMin[0]) * cropScale
                        val offsetY = (-.5f * hole.width - cropMin[1]) * cropScale

                        val offsetXInt = max(0, (floor(offsetX)).roundToInt())
                        val offsetYInt = max(0, (floor(offsetY)).roundToInt())

                        // Both sizes are derived from hole.width, so the crop is square. Example:
                        // hole width 400 and cropScale 2 give an 800 × 800 region.
                        val sizeXInt = (floor(hole.width * cropScale)).roundToInt()
                        val sizeYInt = (floor(hole.width * cropScale)).roundToInt()

                        val cropped = Bitmap.createBitmap(bitmap, offsetXInt, offsetYInt, sizeXInt, sizeYInt)
                        // The output is always 512 × 512, whatever the crop size.
                        val scaled = Bitmap.createScaledBitmap(cropped, 512, 512, true)

                        // The scaled crop is drawn over a fill of R.color.gray91, so transparent
                        // pixels show that gray.
                        val resultBitmapRef = Bitmap.createBitmap(scaled.width, scaled.height, scaled.config)
                        resultBitmapRef.eraseColor(ContextCompat.getColor(requireContext(), R.color.gray91))

                        val canvas = Canvas(resultBitmapRef)
                        canvas.drawBitmap(scaled, 0f, 0f, null)

                        // The intermediate crop and scaled bitmaps are recycled once drawn into
                        // the result.
                        cropped.recycle()
                        scaled.recycle()
                        resultBitmap = resultBitmapRef
                    }
                }
            }

            // Every handler in profileImageHandlers receives the same bitmap, and the second
            // component of each pair is ignored. Navigation back happens only after a crop was
            // produced.
            if (resultBitmap != null) {
                ScreenHelpers.mainActivity(this)?.let { activity ->
                    for ((listener, _) in activity.profileImageHandlers) {
                        listener.uploadProfileImage(resultBitmap)
                    }
                }
                ScreenHelpers.mainActivity(this)?.handleBackNavigation()
            }
        }


        // The title and button container paddings follow the window insets relative to R.id.body.
        title.setPaddingInsetUpdater(1, false, R.id.body)

        button_container.setPaddingInsetUpdater(2, false, R.id.body)

        // The hole gets 64dp top and bottom margins plus system insets, and 16dp sides. Changing
        // them relayouts the hole, which triggers updateCropMatrix.
        hole.setInsetUpdater(object : WindowAttachListener() {
            override fun applyInsets(systemWindowInsets: Rect) {
                (hole.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                    // Example: density 2 and a bottom inset of 48 give 128 + 48 = 176 px.
                    bottomMargin = (DensityConstants.density * 64).roundToInt() + systemWindowInsets.bottom
                    topMargin = (64 * DensityConstants.density).roundToInt() + systemWindowInsets.top

                    leftMargin = (DensityConstants.density * 16).roundToInt()
                    rightMargin = (16 * DensityConstants.density).roundToInt()
                }
            }
        })
    }

    // Scales the image so that it fully covers the hole and resets the gesture matrix.
    fun updateCropMatrix() {
        // Does nothing until imageBounds is set. Otherwise it builds a target rect sized from the
        // hole's larger side and the image's aspect ratio.
        imageBounds?.let { imageBounds ->
            val imageAspect = imageBounds.width() / imageBounds.height()
            val holeW: Int = hole.width
            val holeV: Int = hole.height
            val holeAspect = holeW.toFloat() / holeV.toFloat()
            // Tall image example: 1000×2000 has aspect 0.5, and against a 400×400 hole h = 800 and
            // dh = 200, so the rect overflows the hole by 200 above and below. A wide 2000×1000
            // image takes the else branch instead, with w = 800 and dw = 200.
            val holeBounds: RectF = if (imageAspect < holeAspect) {
                val h = max(hole.width, hole.height) / imageAspect
                val dh = (h - hole.height) / 2
                RectF(
                    hole.left.toFloat(),
                    hole.top - dh,
                    hole.right.toFloat(),
                    hole.bottom + dh
                )
            } else {
                val w = max(hole.width, hole.height) * imageAspect
                val dw = (w - hole.width) / 2
                RectF(
                    hole.left - dw,
                    hole.top.toFloat(),
                    hole.right + dw,
                    hole.bottom.toFloat()
                )
            }

            // With CENTER and a target of the image's own aspect, the image fills holeBounds
            // exactly; the examples above give scale 0.4.
            workMatrix.setRectToRect(imageBounds, holeBounds, Matrix.ScaleToFit.CENTER)
            currentScale = FloatArray(9).also { workMatrix.getValues(it) }[Matrix.MSCALE_X]
            displayMatrix.set(workMatrix)
            crop_image.imageMatrix = displayMatrix

            // Stored last; the confirm button reads it as the reference rect for cropping.
            this.holeBounds = holeBounds
        }
    }

    /**
     * Back stack entry that carries the image URI and is parcelable, so the back stack can be
     * saved and restored.
     */
    class BackStackEntry(val imageUri: Uri?) : BackStack.Entry(), KParcelable {
        val retainable: Boolean = true
        val animatable: Boolean = true
        val fragmentClass: Class<out BaseFragment> = ProfileImageCropFragment::class.java

        /**
         * Reads the URI with Uri.CREATOR, which matches the Uri.writeToParcel call in
         * writeToParcel.
         */
        constructor(parcel: Parcel) : this(Uri.CREATOR.createFromParcel(parcel))

        override fun canPop(mainActivity: MainActivity): Boolean {
            // Popping is refused on large screens and whenever ScreenHelpers.isGameMode(mainActivity) is true.
            return !ScreenHelpers.isWideLayout(mainActivity.resources) &&
                    !ScreenHelpers.isGameMode(mainActivity)
        }

        /**
         * Position and offset are both fixed at 0, regardless of size or stack depth.
         */
        override fun getPosition(
            mainActivity: MainActivity,
            width: Int,
            height: Int,
            backStackSize: Int
        ): Int {
            return 0
        }

        override fun calculateOffset(
            mainActivity: MainActivity,
            width: Int,
            height: Int,
            backStackSize: Int
        ): Int {
            return 0
        }

        /**
         * Both isRoot and isBackAllowed return fields that are always true.
         */
        override fun isRoot(): Boolean {
            return retainable
        }

        override fun isBackAllowed(): Boolean {
            return animatable
        }

        /**
         * No head or navigation fragment is used, so only the body fragment appears.
         */
        override fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> {
            return HeadNoneFragment::class.java
        }

        override fun getNavigationFragmentClass(mainActivity: MainActivity): Class<out BaseNavigationFragment> {
            return NavigationNoneFragment::class.java
        }

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = fragmentClass

        override fun writeToParcel(dest: Parcel, flags: Int) {
            Uri.writeToParcel(dest, imageUri)
        }

        /**
         * The parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry {
                    return BackStackEntry(source)
                }

                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
