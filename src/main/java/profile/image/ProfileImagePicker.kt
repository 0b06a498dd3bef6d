/*
 * Gets a profile picture from the gallery or camera, sends it to a crop screen, and uploads a
 * finished bitmap behind a progress popup, reporting the outcome to the listener. startCameraFlow
 * handles the camera permission through cameraLauncher, whose callback from init launches the
 * camera or shows a rationale or denied dialog. Gallery and camera intents both return through
 * startForResult, which resolves a URI and posts ShowCropRunnable. startForResult is lateinit, so
 * registerPickLauncher must run before pickFromGallery or launchCamera, and release undoes its
 * registration. photoFile, uploadJob and the two permission flags carry state from these calls to
 * their callbacks.
 */
package profile.image

import android.app.Activity
import androidx.core.content.ContextCompat
import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.clientstate.CancelHandler
import app.clientstate.ImageUploadHandler
import app.clientstate.ProfileImageResult
import app.clientstate.ReviewStatusParser
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import common.PopupDialog
import kotlin.jvm.internal.Ref
import app.ui.onCancel
import app.ui.subscribeUiWith
import app.ui.then
import app.ui.thenAsync
import kotlinx.coroutines.Deferred
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

class ProfileImagePicker(val fragment: Fragment, val listener: ProfileImageListener) : ProfileImageHandler {

    // Launcher for gallery picks and camera captures, set up in registerPickLauncher()
    lateinit var startForResult: ActivityResultLauncher<Intent>
    /**
     * Asks the system for the camera permission; it is registered in init, so it exists as soon as
     * the picker does.
     */
    val cameraLauncher: ActivityResultLauncher<String>
    /**
     * Upload chain in progress, or null when none; set when the popup starts the upload and
     * cleared in both result callbacks, so the popup's cancel button only cancels a live job.
     */
    var uploadJob: Deferred<ProfileImageResult>? = null
    /**
     * Temporary file the camera writes into; set by launchCamera, used as the image source when
     * the camera result has no data URI, deleted on a non-OK result and cleared after every
     * result.
     */
    var photoFile: File? = null
    /**
     * Becomes true on the first call without permission; from then on startCameraFlow shows a
     * dialog instead of asking the system directly.
     */
    var cameraPermissionRequested: Boolean = false
    /**
     * True while the system prompt opened by startCameraFlow is showing; repeat calls then do
     * nothing until the permission callback clears it.
     */
    var permissionRequestPending: Boolean = false

    /**
     * Shows the uploading popup and, inside its view setup callback, starts the spinner, shows the
     * bitmap and begins the upload; the last lambda is the popup's cancel action. Does nothing
     * when the fragment has no main activity.
     */
    override fun uploadProfileImage(bitmap: Bitmap) {
        val mainActivity = ScreenHelpers.mainActivity(fragment)
        if (mainActivity != null) {
            mainActivity.showPopupDialog(R.layout.custom_profile_image_uploading, "account_profile_wizard_upload_heading", "account_profile_wizard_upload_description", "account_profile_wizard_upload_btn_cancel", { dialog, view ->
                val animator = ObjectAnimator.ofFloat(view.findViewById<ImageView>(R.id.progress_indicator), View.ROTATION, 0.0f, 360.0f)
                // One full turn every 2000 ms, and the linear interpolator keeps the turning speed
                // even.
                animator.duration = 2000L
                animator.interpolator = LinearInterpolator()
                animator.repeatCount = -1
                animator.start()

                view.findViewById<ImageView?>(R.id.profile_image)?.setImageBitmap(bitmap)

                // Upload the bitmap, then resolve its review status
                val imageRepository = SupercellId.getSharedServices().profileRepository
                val upload = SupercellId.getSharedServices().socialApi.uploadProfileImage(bitmap)
                // Starts empty; the same slot is given to ImageUploadHandler and CancelHandler, so
                // both see whatever is stored there.
                val tokenRef = Ref.ObjectRef<Deferred<*>?>()
                tokenRef.element = null
                // thenAsync runs ImageUploadHandler on the upload's result and ReviewStatusParser
                // maps its output to a ProfileImageResult; only this final job is kept and
                // subscribed.
                val uploadStatusJob = upload.thenAsync(ImageUploadHandler(imageRepository, tokenRef)).then(ReviewStatusParser)
                val cancelHandler = CancelHandler(upload, tokenRef)
                // Registered on the whole chain, but it holds the first upload step and the shared
                // slot rather than only the final job.
                uploadStatusJob.onCancel(cancelHandler)
                // Kept so the popup's cancel action can reach it.
                uploadJob = uploadStatusJob
                uploadStatusJob.subscribeUiWith(this, { _, result ->
                    uploadJob = null
                    dialog.dismiss()
                    // Any result that is not an ImageResult counts as a rejection and shows the
                    // rejected-image error. An ImageResult that is also UnderReview still reaches
                    // the listener, flagged, and then opens the review popup.
                    if (result is ProfileImageResult.ImageResult) {
                        val isReviewPending = result is ProfileImageResult.UnderReview
                        listener.setCallback(ProfileImageListener.ProfileImage(bitmap, result.imageId, result.imageUrl, isReviewPending))
                        if (isReviewPending) {
                            val activity = ScreenHelpers.mainActivity(fragment)
                            if (activity != null) {
                                activity.showPopupDialog(R.layout.custom_profile_image_under_review, "api_error_profile_image_review_heading", "api_error_profile_image_review_description", "api_error_profile_image_review_btn")
                            }
                        }
                    } else {
                        val activity = ScreenHelpers.mainActivity(fragment)
                        if (activity != null) {
                            activity.showErrorMessageDialog("profile_image_rejected", null)
                        }
                    }
                }, { _, e ->
                    uploadJob = null
                    dialog.dismiss()
                    // A CancellationException comes from cancelling the job, so only other errors
                    // are shown to the user.
                    if (e !is CancellationException) {
                        val activity = ScreenHelpers.mainActivity(fragment)
                        if (activity != null) {
                            activity.showErrorDialog(e, null)
                        }
                    }
                })
            }, {
                // cancellation handler
                val currentUploadJob = uploadJob
                // Null when the upload already finished, in which case closing the popup cancels
                // nothing.
                if (currentUploadJob != null) {
                    currentUploadJob.cancel()
                }
            })
        }
    }

    init {
        // Registered during construction because AndroidX only accepts registerForActivityResult
        // before the fragment is started. On grant the camera opens; on denial the rationale
        // dialog appears while the system still allows a rationale, otherwise the denied dialog
        // that leads to app settings.
        cameraLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultCallback<Boolean> { hasPermission ->
            val isGranted = hasPermission as Boolean
            permissionRequestPending = false
            if (isGranted) {
                launchCamera(fragment.requireContext())
            } else {
                if (fragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    val activity = ScreenHelpers.mainActivity(fragment)
                    if (activity != null) {
                        showCameraRationaleDialog(activity)
                    }
                } else {
                    val activity = ScreenHelpers.mainActivity(fragment)
                    if (activity != null) {
                        showCameraDeniedDialog(activity)
                    }
                }
            }
        })
    }

    /**
     * Trace without camera permission: the first call sets cameraPermissionRequested and either
     * shows the rationale dialog or marks a request pending and opens the system prompt. Calls
     * while that prompt is open fall through both branches and do nothing. Later calls show the
     * rationale or denied dialog. With permission already granted the camera opens directly.
     */
    fun startCameraFlow(context: Context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
            if (!cameraPermissionRequested) {
                cameraPermissionRequested = true
                if (fragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    val activity = ScreenHelpers.mainActivity(fragment)
                    if (activity != null) {
                        showCameraRationaleDialog(activity)
                    }
                } else {
                    permissionRequestPending = true
                    cameraLauncher.launch("android.permission.CAMERA")
                }
            } else if (!permissionRequestPending) {
                if (fragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    val activity = ScreenHelpers.mainActivity(fragment)
                    if (activity != null) {
                        showCameraRationaleDialog(activity)
                    }
                } else {
                    val activity = ScreenHelpers.mainActivity(fragment)
                    if (activity != null) {
                        showCameraDeniedDialog(activity)
                    }
                }
            }
        } else {
            launchCamera(context)
        }
    }

    /**
     * The background flag set here is reset in the finally block of the startForResult callback.
     */
    fun pickFromGallery() {
        SupercellId.setRunInBackgroundEnabled(true)
        val intent = Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startForResult.launch(intent)
    }

    /**
     * Registers this picker in the activity's profileImageHandlers map and creates startForResult;
     * it must run before any gallery or camera launch.
     */
    fun registerPickLauncher() {
        val mainActivity = ScreenHelpers.mainActivity(fragment)
        if (mainActivity != null) {
            mainActivity.profileImageHandlers.put(this, 0)
        }
        startForResult = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback<ActivityResult> { result ->
            val activityResult = result as ActivityResult
            try {
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // A gallery pick returns its URI in the result data; a camera capture written
                    // to the EXTRA_OUTPUT file may return none, so photoFile is used instead. If
                    // both are null nothing is shown.
                    var imageUri: Uri? = activityResult.data?.data
                    if (imageUri == null) {
                        val file = photoFile
                        if (file != null) {
                            imageUri = Uri.fromFile(file)
                        }
                    }
                    if (imageUri != null) {
                        // Posting defers the crop screen push until after this result callback has
                        // returned.
                        Handler().post(ShowCropRunnable(this, imageUri))
                    }
                } else {
                    // A cancelled or failed capture leaves the temp file unused, so it is removed.
                    photoFile?.delete()
                }
            } finally {
                // Runs for every result, so the background flag and photoFile never outlive one
                // launch.
                SupercellId.setRunInBackgroundEnabled(false)
                photoFile = null
            }
        })
    }

    /**
     * Shown when the permission is denied and no rationale is wanted; OK opens this app's details
     * page in system settings, cancel only closes the popup, and both taps are tracked as the same
     * analytics event.
     */
    fun showCameraDeniedDialog(activity: MainActivity) {
        val builder = PopupDialog.Builder("account_profile_wizard_camera_denied_heading",
                "account_profile_wizard_camera_denied_ok", "account_profile_wizard_camera_denied_cancel")
        builder.description = "account_profile_wizard_camera_denied_description"
        val dialog = builder.build()
        dialog.onOkClick = {
            SupercellId.getSharedServices().analytics.trackEvent("Profile Picture Editor - Camera Denied Dialog", "click", null)
            // Open the app's system settings so the camera permission can be granted there
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        }
        dialog.onCancelClick = {
            SupercellId.getSharedServices().analytics.trackEvent("Profile Picture Editor - Camera Denied Dialog", "click", null)
            activity.dismissPopup()
        }
        activity.showDialog(dialog, "popupDialog")
    }

    fun showCameraRationaleDialog(activity: MainActivity) {
        val builder = PopupDialog.Builder("account_profile_wizard_camera_rationale_heading",
                "account_profile_wizard_camera_rationale_ok", "account_profile_wizard_camera_rationale_cancel")
        builder.description = "account_profile_wizard_camera_rationale_description"
        val appName = activity.applicationInfo.loadLabel(activity.packageManager).toString()
        builder.textReplacement = Pair("game", appName)
        val dialog = builder.build()
        // OK asks the system again through cameraLauncher, whose callback handles the answer.
        dialog.onOkClick = {
            SupercellId.getSharedServices().analytics.trackEvent("Profile Picture Editor - Camera Rationale Dialog", "click", null)
            cameraLauncher.launch("android.permission.CAMERA")
        }
        dialog.onCancelClick = {
            SupercellId.getSharedServices().analytics.trackEvent("Profile Picture Editor - Camera Rationale Dialog", "click", null)
            activity.dismissPopup()
        }
        activity.showDialog(dialog, "popupDialog")
    }

    /**
     * Does nothing when no activity can handle an image capture intent.
     */
    fun launchCamera(context: Context) {
        SupercellId.setRunInBackgroundEnabled(true)
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        val componentName: ComponentName? = intent.resolveActivity(context.packageManager)
        if (componentName != null) {
            // Locale.US keeps the timestamp digits Latin whatever the device locale, and
            // createTempFile adds random digits after the prefix, so names stay unique.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            var file: File? = null
            // imageFile is null when external storage is unavailable or the file can't be created;
            // then the camera is not launched and photoFile ends up null.
            val imageFile: File? = if (storageDir != null) {
                if (!storageDir.exists()) {
                    storageDir.mkdirs()
                }
                try {
                    File.createTempFile("JPEG_$timeStamp", ".jpg", storageDir)
                } catch (e: IOException) {
                    null
                }
            } else {
                null
            }
            if (imageFile != null) {
                // The authority must match a FileProvider declared in the manifest; the content
                // URI lets the camera app reach a file in this app's private external folder.
                val uriForFile = FileProvider.getUriForFile(context,
                        context.packageName + ".supercellid.fileprovider", imageFile)
                val packageName = componentName.packageName
                // Let the camera app read and write the output file
                context.grantUriPermission(packageName, uriForFile, 3)
                // The camera writes the full image to this URI, which is why the result data can
                // come back empty.
                intent.putExtra("output", uriForFile)
                startForResult.launch(intent)
                file = imageFile
            }
            // Set after launching; the result arrives later, so the callback still sees it.
            photoFile = file
        }
    }

    /**
     * Removes this picker from the activity's handler map and resets the background flag, undoing
     * registerPickLauncher and any launch that never returned.
     */
    fun release() {
        val mainActivity = ScreenHelpers.mainActivity(fragment)
        if (mainActivity != null && mainActivity.profileImageHandlers.containsKey(this)) {
            mainActivity.profileImageHandlers.remove(this)
        }
        SupercellId.setRunInBackgroundEnabled(false)
    }
}
