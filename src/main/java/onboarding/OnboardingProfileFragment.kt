/*
 * Lets the user pick a profile picture during onboarding, either a built-in avatar (a character
 * name on a background gradient, stored as a serialized string) or a custom photo, and then submit
 * it to the profile repository. Two fields hold the state: profileState is the starting avatar,
 * taken from the profile or chosen at random in onCreate, and pendingImage is the user's unsaved
 * choice, which wins over profileState whenever both exist. Clicks in the two horizontal lists,
 * picker callbacks and the cancel dialog all route through replacePendingImage, and then through
 * showProfileImage or updateAvatarPreview, to keep the preview and lists in step. Continue
 * disables itself and sends the chosen image, and any dialog result delivered to onResult enables
 * it again. onCreate must run before onViewCreated because profileState is a lateinit set there.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.clientstate.ProfileState
import app.icons.PathIcon
import app.ui.Avatar
import app.ui.AvatarBackground
import app.ui.ProfileConfig
import app.ui.applyDrawableToView
import app.ui.smoothScrollToPositionAfterLayout
import app.ui.subscribeUiWith
import avatars.AvatarBackgroundAdapter
import avatars.AvatarImageAdapter
import com.android.billingclient.api.ScreenHelpers
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.view.AvatarEditView.AnimationDirection
import kotlinx.android.synthetic.main.fragment_onboarding_profile_page.*
import profile.image.ProfileImageListener
import profile.image.ProfileImageListener.ProfileImage
import profile.image.ProfileImagePicker
import account.ui.BaseDialogFragment
import account.ui.ConfirmDialogFragment
import account.ui.DialogButton
import account.ui.DialogResultListener

/**
 * Acts as DialogResultListener so dialog results can end the submitting state, and as
 * ProfileImageListener so the image picker can deliver a photo through setCallback.
 */
class OnboardingProfileFragment : PageFragment(), DialogResultListener, ProfileImageListener {

    private lateinit var avatarImageAdapter: AvatarImageAdapter
    private lateinit var avatarBackgroundAdapter: AvatarBackgroundAdapter

    /**
     * Set true by the continue click and back to false only in onResult, which keeps the continue
     * button disabled between the two.
     */
    private var submitting = false
    /**
     * The user's unsaved selection; null means the selection is profileState. It lives on the
     * fragment rather than the view, so it survives view recreation and is shown again at the end
     * of onViewCreated.
     */
    private var pendingImage: MyProfileImage? = null
    /**
     * Assigned once in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var profileState: MyProfileImage.Avatar
    internal fun requireProfileAvatar() = profileState

    private lateinit var avatarImagesLayoutManager: LinearLayoutManager
    private lateinit var avatarBackgroundsLayoutManager: LinearLayoutManager

    /**
     * Built lazily, so the picker is created on first use, which is registerPickLauncher in
     * onCreate, and released in onDestroy.
     */
    private val viewModel by lazy { ProfileImagePicker(this, this) }

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }

    /**
     * A picked photo becomes UnderReviewImage or Image depending on its underReview flag. It is
     * shown first and then made pending, so any earlier under-review image is handed to loadImage.
     */
    override fun setCallback(profileImage: ProfileImage) {
        val img = if (profileImage.underReview) {
            MyProfileImage.UnderReviewImage(profileImage.imageUrl, profileImage.imageId)
        } else {
            MyProfileImage.Image(profileImage.imageUrl, profileImage.imageId)
        }
        showProfileImage(img)
        replacePendingImage(img)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.registerPickLauncher()

        // Without a stored avatar, start from a random one
        val imgStr = flowFragment?.getProfile()?.avatarImage?.takeIf { it.isNotBlank() } ?: run {
            // Example: if the profile has a null or blank avatarImage, a random name and a random
            // colour are picked. An empty name list falls back to "archer" and an empty colour
            // list falls back to Avatar.defaultBackground.
            Avatar(ProfileConfig.getOrderedNames().randomOrNull() ?: "archer", ProfileConfig.getProfileColors().randomOrNull() ?: Avatar.defaultBackground).serialize()
        }
        profileState = MyProfileImage.Avatar(imgStr)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_profile_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration is paired with removal in onDestroyView, so onResult is only delivered
        // while the view exists.
        ScreenHelpers.mainActivity(this)?.addDialogListener(this)

        // Hidden here; the showProfileImage call at the end of this method sets the final
        // visibility.
        cancel_custom_image_button?.visibility = View.GONE

        cancel_custom_image_button?.setOnClickListener {
            val activity = ScreenHelpers.mainActivity(this)
            if (activity != null) {
                val confirmDialog = ConfirmDialogFragment()
                // The dialog receives lookup keys for its heading, text and buttons rather than
                // literal text.
                val args = confirmDialog.arguments ?: Bundle()
                args.putString("titleKey", "account_profile_wizard_cancel_review_heading")
                args.putString("textKey", "account_profile_wizard_cancel_review_description")
                args.putString("okButtonKey", "account_profile_wizard_cancel_review_btn_ok")
                args.putString("cancelButtonKey", "account_profile_wizard_cancel_review_btn_cancel")
                args.putStringArrayList("titleStringKey", null)
                args.putStringArrayList("textStringKey", null)
                confirmDialog.arguments = args
                // Only a positive answer while an under-review image is pending has any effect. It
                // restores profileState in the preview and clears pendingImage, which passes the
                // discarded image's id to loadImage.
                confirmDialog.resultCallback = { _, decision ->
                    if (decision == DialogButton.POSITIVE && pendingImage is MyProfileImage.UnderReviewImage) {
                        showProfileImage(profileState)
                        replacePendingImage(null)
                    }
                }
                activity.showDialog(confirmDialog, "popupDialog")
            }
        }

        // 0 and 8 are View.VISIBLE and View.GONE.
        upload_custom_image_button?.visibility = if (canUploadCustomImage()) 0 else 8
        upload_custom_image_button?.setOnClickListener(ImageChooserClickListener(this))

        profile_continue_button?.setOnClickListener {
            val services = SupercellId.getSharedServices()

            val analyticsService = services.analytics
            val category = "Onboarding Avatar"
            val avatarImage = flowFragment?.getProfile()?.avatarImage
            // Compares the stored profile avatar string with profileState, not with pendingImage.
            // For example, a blank stored avatar differs from the random one made in onCreate, so
            // changed is 1L even if nothing was clicked.
            val changed = if (avatarImage != profileState.avatarImage) 1L else 0L
            analyticsService.trackEvent(category, "click", null, changed)

            // The button is disabled before the request starts and is enabled again only through
            // onResult.
            submitting = true
            updateContinueButton()

            // The pending choice is submitted if there is one; otherwise the starting avatar is.
            val image = pendingImage ?: profileState

            // A custom image goes to updateImage, whose third argument is true only for an
            // under-review image. An avatar goes to updateProfile, and any other type yields null,
            // so no request is made.
            val emitter = when (image) {
                is MyProfileImage.Image -> {
                    services.profileRepository.updateImage(image.id, image.url, false)
                }
                is MyProfileImage.UnderReviewImage -> {
                    services.profileRepository.updateImage(image.id, image.url, true)
                }
                is MyProfileImage.Avatar -> {
                    services.profileRepository.updateProfile(avatarImage = image.avatarImage)
                }
                else -> null
            }
            emitter?.subscribeUiWith(this, RefreshFragmentHandler, ProfileImageErrorHandler)
        }

        // Ignored while the background list is suppressed, which is always the case while a custom
        // image is shown. It keeps the current name, swaps the background and animates only the
        // background. Nothing happens when currentAvatarPair is null.
        val bgAdapterOnClick: (AvatarBackground, AnimationDirection) -> Unit = { bg, animation ->
            if (!avatar_backgrounds.isLayoutSuppressed) {
                currentAvatarPair()?.let { (name, _) ->
                    val img = MyProfileImage.Avatar(Avatar(name, bg).serialize())
                    replacePendingImage(img)
                    updateAvatarPreview(name, bg, AnimationDirection.NONE, animation)
                }
            }
        }
        avatarBackgroundAdapter = AvatarBackgroundAdapter(view.context, bgAdapterOnClick)
        avatarBackgroundAdapter.items = ProfileConfig.getProfileColors()

        avatarBackgroundsLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        avatar_backgrounds.setHasFixedSize(true)
        avatar_backgrounds.layoutManager = avatarBackgroundsLayoutManager
        avatar_backgrounds.adapter = avatarBackgroundAdapter

        // When no avatar is current, as with a plain custom image, the first background is
        // selected and scrolled to, which switches the preview back to an avatar. If the
        // background list is empty, the click does nothing.
        val imageAdapterOnClick: (String, AnimationDirection) -> Unit = imageClick@{ avatarName, animation ->
            if (!avatar_images.isLayoutSuppressed) {
                val background = currentAvatarPair()?.second ?: run {
                    val firstIndex = 0
                    val background = avatarBackgroundAdapter.items.firstOrNull() ?: return@imageClick
                    avatarBackgroundAdapter.select(firstIndex)
                    avatar_backgrounds.smoothScrollToPositionAfterLayout(firstIndex)
                    background
                }
                val img = MyProfileImage.Avatar(Avatar(avatarName, background).serialize())
                replacePendingImage(img)
                updateAvatarPreview(avatarName, background, animation, AnimationDirection.NONE)
            }
        }
        avatarImageAdapter = AvatarImageAdapter(view.context, imageAdapterOnClick)
        avatarImageAdapter.items = ProfileConfig.getOrderedNames()

        avatarImagesLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        avatar_images.setHasFixedSize(true)
        avatar_images.layoutManager = avatarImagesLayoutManager
        avatar_images.adapter = avatarImageAdapter

        // Restores the pending choice after view recreation; otherwise shows the starting avatar.
        showProfileImage(pendingImage ?: profileState)
        updateContinueButton()
    }

    override fun onDestroy() {
        viewModel.release()
        super.onDestroy()
    }

    override fun onDestroyView() {
        ScreenHelpers.mainActivity(this)?.removeDialogListener(this)
        super.onDestroyView()
    }

    /**
     * Any dialog's result ends the submitting state, whichever dialog sent it.
     */
    override fun onResult(dialog: BaseDialogFragment) {
        submitting = false
        updateContinueButton()
    }

    /**
     * Needs remote flag 28 together with either the profile reporting hasDorbeVelAccountsConnected
     * as false or flag 25. When the repository value is null, the == false test fails, so flag 25
     * decides.
     */
    private fun canUploadCustomImage(): Boolean {
        val remoteConfig = SupercellId.getRemoteConfiguration()
        return remoteConfig.getBoolean(28) &&
            ((SupercellId.getSharedServices().profileRepository.value as ProfileState?)?.profile?.hasDorbeVelAccountsConnected == false ||
                remoteConfig.getBoolean(25))
    }

    /**
     * An under-review image shows cancel (when uploads are allowed) and hides upload. The other
     * three cases hide cancel and show upload when allowed. Avatar and Empty render through
     * applyAvatarFromString.
     */
    fun showProfileImage(image: MyProfileImage) {
        if (image is MyProfileImage.UnderReviewImage) {
            cancel_custom_image_button.visibility = if (canUploadCustomImage()) 0 else 8
            upload_custom_image_button.visibility = View.GONE
            updateCustomImageLayout(image.url, true)
        } else if (image is MyProfileImage.Image) {
            cancel_custom_image_button.visibility = View.GONE
            upload_custom_image_button.visibility = if (canUploadCustomImage()) 0 else 8
            updateCustomImageLayout(image.url, false)
        } else if (image is MyProfileImage.Avatar) {
            cancel_custom_image_button.visibility = View.GONE
            upload_custom_image_button.visibility = if (canUploadCustomImage()) 0 else 8
            applyAvatarFromString(image.avatarImage)
        } else if (image is MyProfileImage.Empty) {
            cancel_custom_image_button.visibility = View.GONE
            upload_custom_image_button.visibility = if (canUploadCustomImage()) 0 else 8
            applyAvatarFromString("")
        }
    }

    /**
     * indexOf gives -1 for a null or unknown name. That value is still passed to select, which is
     * how updateCustomImageLayout clears the selection, but scrolling happens only for a real
     * index.
     */
    private fun selectAvatarImage(name: String?) {
        val selectedIndex = ProfileConfig.getOrderedNames().indexOf(name)
        avatarImageAdapter.select(selectedIndex)
        if (selectedIndex != -1) {
            avatar_images.smoothScrollToPositionAfterLayout(selectedIndex)
        }
    }

    private fun selectAvatarBackground(profileImage: AvatarBackground?) {
        val selectedIndex = ProfileConfig.getProfileColors().indexOf(profileImage)
        avatarBackgroundAdapter.select(selectedIndex)
        if (selectedIndex != -1) {
            avatar_backgrounds.smoothScrollToPositionAfterLayout(selectedIndex)
        }
    }

    /**
     * The old value is captured before the field is overwritten, so the under-review check applies
     * to the image being replaced. Its id is then passed to loadImage.
     */
    fun replacePendingImage(newImage: MyProfileImage?) {
        val pendingImage = pendingImage
        this.pendingImage = newImage
        updateContinueButton()
        if (pendingImage is MyProfileImage.UnderReviewImage) {
            val deleteId = pendingImage.id
            SupercellId.getSharedServices().profileRepository.loadImage(deleteId)
        }
    }

    /**
     * The in-direction animates the name and the out-direction animates the background. Both lists
     * are then re-enabled at full opacity, undoing updateCustomImageLayout.
     */
    private fun updateAvatarPreview(
        name: String?, background: AvatarBackground?,
        animateInDirection: AnimationDirection, animateOutDirection: AnimationDirection
    ) {
        if (background != null) {
            profile_image.setBackgroundColors(background.startColor, background.endColor, animateOutDirection)
        }
        if (name != null) {
            profile_image.setAvatarName(name, animateInDirection)
        }
        avatar_images.also {
            it.requestLayout()
            it.alpha = 1f
            it.suppressLayout(false)
        }
        avatar_backgrounds.also {
            it.requestLayout()
            it.alpha = 1f
            it.suppressLayout(false)
        }
    }

    /**
     * Renders a serialized avatar without animation and selects its name and background in the
     * lists.
     */
    private fun applyAvatarFromString(rawAvatarImage: String) {
        val avatar = Avatar.parser.parse(rawAvatarImage)
        updateAvatarPreview(avatar.name, avatar.background, AnimationDirection.NONE, AnimationDirection.NONE)
        selectAvatarImage(avatar.name)
        selectAvatarBackground(avatar.background)
    }

    /**
     * Clears both list selections and always dims and suppresses the background list. The name
     * list is locked only for an under-review image, so with a plain custom image a name click
     * still returns to avatar mode.
     */
    private fun updateCustomImageLayout(imageName: String, isUnderReview: Boolean) {
        profile_image.setImage(imageName, isUnderReview)
        selectAvatarImage(null)
        selectAvatarBackground(null)
        avatar_backgrounds.also {
            it.requestLayout()
            it.alpha = 0.4f
            it.suppressLayout(true)
        }
        if (isUnderReview) {
            avatar_images.also {
                it.requestLayout()
                it.alpha = 0.4f
                it.suppressLayout(true)
            }
        } else {
            avatar_images.also {
                it.requestLayout()
                it.alpha = 1f
                it.suppressLayout(false)
            }
        }
    }

    /**
     * The only rule for the button is that it is disabled while a submission is in flight.
     */
    private fun updateContinueButton() {
        profile_continue_button.isEnabled = !submitting
    }

    // Name and background of the selected avatar, or null while a custom image is selected
    private fun currentAvatarPair(): Pair<String, AvatarBackground>? {
        val image = pendingImage ?: profileState
        var rawAvatarImage: String? = null
        if (image is MyProfileImage.Avatar) {
            rawAvatarImage = image.avatarImage
        }

        // Only an Avatar yields a pair; Image, UnderReviewImage and Empty leave the raw string
        // null and give null.
        return rawAvatarImage?.let {
            val avatar = Avatar.parser.parse(it)
            avatar.name to avatar.background
        }
    }

    /**
     * Builds a bottom sheet with camera, gallery and cancel rows each time upload is tapped. The
     * chosen photo later reaches the fragment through setCallback.
     */
    class ImageChooserClickListener(private val fragment: OnboardingProfileFragment) : View.OnClickListener {

        override fun onClick(view: View) {
            val sheetDialog = BottomSheetDialog(fragment.requireContext(), 0)
            sheetDialog.setContentView(R.layout.dialog_profile_custom_image_chooser)

            val take = sheetDialog.findViewById<TextView>(R.id.take)
            val choose = sheetDialog.findViewById<TextView>(R.id.choose)
            val cancel = sheetDialog.findViewById<TextView>(R.id.cancel)

            // The camera row is shown only if the device reports the "android.hardware.camera.any"
            // feature.
            take?.visibility = if (fragment.requireContext().packageManager.hasSystemFeature("android.hardware.camera.any")) 0 else 8
            take?.applyDrawableToView(PathIcon.factory.createPhotoCamera(fragment.requireContext()), null)
            take?.setOnClickListener(takePhotoClick(sheetDialog))

            choose?.applyDrawableToView(PathIcon.factory.createCollections(fragment.requireContext()), null)
            choose?.setOnClickListener(chooseClick(sheetDialog))

            cancel?.applyDrawableToView(PathIcon.factory.createClose(fragment.requireContext()), null)
            cancel?.setOnClickListener(cancelClick(sheetDialog))

            // Opened fully expanded so all three rows are visible without dragging.
            sheetDialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            sheetDialog.show()
        }

        private fun takePhotoClick(dialog: BottomSheetDialog): View.OnClickListener {
            return object : View.OnClickListener {
                override fun onClick(view: View) {
                    val fragment = fragment
                    // The camera flow starts before the sheet is dismissed; gallery picking below
                    // follows the same order.
                    fragment.viewModel.startCameraFlow(fragment.requireContext())
                    dialog.dismiss()
                }
            }
        }

        private fun chooseClick(dialog: BottomSheetDialog): View.OnClickListener {
            return object : View.OnClickListener {
                override fun onClick(view: View) {
                    val fragment = fragment
                    fragment.viewModel.pickFromGallery()
                    dialog.dismiss()
                }
            }
        }

        /**
         * Cancel only closes the sheet and leaves the selection unchanged.
         */
        private fun cancelClick(dialog: BottomSheetDialog): View.OnClickListener {
            return object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                }
            }
        }
    }
}
