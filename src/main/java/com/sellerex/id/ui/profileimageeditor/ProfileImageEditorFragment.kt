/*
 * Lets the user change their profile picture, either by choosing an avatar name and background
 * from two horizontal lists or by uploading a custom image through a ProfileImagePicker, which
 * hands the picked image back through setCallback. Two fields hold the state: committedImage
 * follows the profile repository through profileDataListener while the fragment is started, and
 * editedImage holds the user's unsaved choice. Comparing the two controls the save button, the
 * analytics value and whether going back asks to save first. updateViewsForImage draws any
 * MyProfileImage, and in image mode it dims and locks the lists. BackStackEntry picks the head and
 * navigation fragments for wide or narrow layouts, and the nested body fragments send back presses
 * into the editor's save-or-leave logic.
 */
package com.sellerex.id.ui.profileimageeditor

import app.bind.DensityConstants
import app.clientstate.ProfileState
import app.icons.PathIcon
import app.ui.Avatar
import app.ui.AvatarBackground
import app.ui.ProfileConfig
import app.ui.applyDrawableToView
import app.ui.bindTabTitle
import app.ui.smoothScrollToPositionAfterLayout
import app.ui.setVisibilityBasedOnAlpha
import app.ui.subscribeUiWith
import account.ui.BackButtonFragment
import account.ui.BaseNavigationFragment
import account.ui.ConfirmDialogFragment
import account.ui.DialogButton
import account.ui.LandscapeBackFragment
import account.ui.LoggedInNarrowFragment
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import avatars.AvatarBackgroundAdapter
import avatars.AvatarImageAdapter
import avatars.ProfileImageSaveErrorHandler
import avatars.ProfileImageSavedHandler
import com.android.billingclient.api.ScreenHelpers
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.KParcelable
import com.sellerex.id.view.AvatarEditView
import com.sellerex.id.view.MyAvatarEditView
import com.sellerex.id.view.SubPageTabLayout
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.util.Date
import profile.image.ProfileImageListener
import profile.image.ProfileImagePicker
import kotlin.math.roundToInt

/**
 * Implements ProfileImageListener so that the picker, which is built with this fragment as both
 * constructor arguments, can deliver results to setCallback.
 */
class ProfileImageEditorFragment : BaseFragment(), ProfileImageListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Holds no state, so writeToParcel writes nothing and CREATOR builds a fresh instance without
     * reading the parcel.
     */
    class BackStackEntry : BackStack.Entry(), KParcelable {
        val hasLandscapeLayout: Boolean
            get() = true

        /**
         * Example: density 2 and bottomNavigationHeight 100 give 128 + 100 = 228. screenWidth and
         * contentHeight do not affect the result.
         */
        override fun getPosition(
            mainActivity: MainActivity,
            screenWidth: Int,
            bottomNavigationHeight: Int,
            contentHeight: Int
        ): Int {
            // A fixed 64dp passed through roundToInt, plus the bottom navigation height.
            return (64 * DensityConstants.density).roundToInt() + bottomNavigationHeight
        }

        override fun calculateOffset(
            mainActivity: MainActivity,
            screenWidth: Int,
            bottomNavigationHeight: Int,
            contentHeight: Int
        ): Int {
            // The width is kept within [175dp, 280dp]. Example: density 2, screenWidth 1600,
            // bottomNavigationHeight 100, contentHeight 200 gives 1600 - 100 - 200 - 640 = 660,
            // which is clamped to 560 before roundToInt and before bottomNavigationHeight is added.
            var preferredWidth = screenWidth - bottomNavigationHeight - contentHeight - 320 * DensityConstants.density
            // Both bounds are in pixels. At density 2 they are 350 and 560.
            val minWidth = 175 * DensityConstants.density
            val maxWidth = 280 * DensityConstants.density
            // Clamp the head size between the minimum and the maximum
            if (preferredWidth.compareTo(minWidth) < 0) {
                preferredWidth = minWidth
            } else if (preferredWidth.compareTo(maxWidth) > 0) {
                preferredWidth = maxWidth
            }

            return preferredWidth.roundToInt() + bottomNavigationHeight
        }

        /**
         * True exactly when the layout is not wide, which is the case where getHeadFragmentClass
         * returns LoggedInNarrowFragment instead of HeadFragment.
         */
        fun hasHead(mainActivity: MainActivity): Boolean = !ScreenHelpers.isWideLayout(mainActivity.resources)

        override fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> {
            // Wide layouts get HeadFragment. Its view holds the head_* views that
            // findMyAvatarEditView and the button finders fall back to when this fragment's own
            // view lacks them.
            return if (ScreenHelpers.isWideLayout(mainActivity.resources)) HeadFragment::class.java else LoggedInNarrowFragment::class.java
        }

        override fun getNavigationFragmentClass(mainActivity: MainActivity): Class<out BaseNavigationFragment> {
            // Both navigation fragments send the back action to handleBackAction, which checks
            // this editor for unsaved changes.
            return if (ScreenHelpers.isWideLayout(mainActivity.resources)) BodyFragment::class.java else BodyWithCloseFragment::class.java
        }

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = ProfileImageEditorFragment::class.java

        /**
         * The stack itself never blocks going back. Unsaved changes are caught earlier, in the
         * back handlers and isToolbarHidden.
         */
        override fun isBackAllowed() = true

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry?> = object : Parcelable.Creator<BackStackEntry?> {
                override fun createFromParcel(parcel: Parcel): BackStackEntry? {
                    return BackStackEntry()
                }

                override fun newArray(i: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(i)
                }
            }
        }
    }

    /**
     * 20dp in pixels, computed once when the fragment is constructed and returned by
     * getScrollRange.
     */
    private val cornerRadius = 20 * DensityConstants.density

    /**
     * Built lazily on first access, which is the registerPickLauncher call in onCreate. The
     * fragment is passed as both constructor arguments.
     */
    private val presenterLazy = lazy { ProfileImagePicker(this, this) }

    @Suppress("RemoveRedundantQualifierName")
    private val presenter
        get() = presenterLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Running this in onCreate creates and registers the presenter before any click can call
        // startCameraFlow or pickFromGallery.
        presenter.registerPickLauncher()
    }

    override fun onDestroy() {
        // The presenter is released before super.onDestroy. The lazy value already exists because
        // onCreate touched it.
        presenter.release()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // An unsaved edit wins over the committed image, so a pick made before a stop/start cycle
        // is drawn again. With neither image set, the empty state is shown.
        updateViewsForImage(editedImage ?: committedImage ?: MyProfileImage.Empty)
        // The listener is registered only between onStart and onStop. Repository updates that
        // arrive while the fragment is stopped are not seen until the next onStart re-renders.
        SupercellId.getSharedServices().profileRepository.addListener(profileDataListener)
    }

    override fun onStop() {
        SupercellId.getSharedServices().profileRepository.removeListener(profileDataListener)
        super.onStop()
    }

    lateinit var avatarBackgroundsLayoutManager: LinearLayoutManager
    lateinit var avatarImagesLayoutManager: LinearLayoutManager
    lateinit var avatarBackgroundAdapter: AvatarBackgroundAdapter
    lateinit var avatarImageAdapter: AvatarImageAdapter

    /**
     * The user's pending, unsaved choice. It is null when nothing has been edited or after an edit
     * is reverted or cancelled.
     */
    private var editedImage: MyProfileImage? = null
        set(image) {
            val oldEditedImage = field
            field = image

            // Runs after field is assigned because updateSaveButton compares the new editedImage
            // against committedImage.
            updateSaveButton()

            // Release old review image
            if (oldEditedImage is MyProfileImage.UnderReviewImage) {
                SupercellId.getSharedServices().profileRepository.loadImage(oldEditedImage.id)
            }
        }

    /**
     * The image the repository currently reports. It is set by profileDataListener and set to null
     * when the user cancels a pending review with no edit in progress.
     */
    private var committedImage: MyProfileImage? = null
        set(image) {
            val oldEditedImage = field
            field = image

            updateSaveButton()

            // Release old review image
            if (oldEditedImage is MyProfileImage.UnderReviewImage && oldEditedImage != image) {
                SupercellId.getSharedServices().profileRepository.loadImage(oldEditedImage.id)
            }
        }

    /**
     * Drops updates that arrive while the fragment is not added, and drops null states or
     * profiles. The view is redrawn only when there is no edit, so an unsaved choice stays on
     * screen while the committed baseline moves underneath it.
     */
    private val profileDataListener: (ProfileState?) -> Unit = { stateData ->
        if (isAdded) {
            stateData?.profile?.let { profile ->
                val profileImage = profile.profileImage
                if (editedImage == null) {
                    updateViewsForImage(profileImage)
                }
                // Assigned even when the view was not redrawn. The setter then refreshes the save
                // button, so an edit that now equals the new committed image stops counting as a
                // change.
                committedImage = profileImage
            }
        }
    }

    /**
     * The picker's result. The underReview flag decides between UnderReviewImage and Image, and
     * the same url and id are used for either type.
     */
    override fun setCallback(callback: ProfileImageListener.ProfileImage) {
        val image = if (callback.underReview) {
            MyProfileImage.UnderReviewImage(callback.imageUrl, callback.imageId)
        } else {
            MyProfileImage.Image(callback.imageUrl, callback.imageId)
        }
        // The view is drawn first and the edit is recorded afterwards. If the previous edit was
        // under review, the setter calls loadImage with that old edit's id.
        updateViewsForImage(image)
        editedImage = image
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindTabTitle(view.findViewById<SubPageTabLayout>(R.id.toolbar_tabs), "account_profile_wizard_edit_profile_pic")

        // Hidden at first. onStart's updateViewsForImage shows it only for an under-review image,
        // and only when custom images are allowed.
        findCancelCustomImageButton()?.apply {
            visibility = View.GONE
            setOnClickListener {
                ScreenHelpers.mainActivity(this@ProfileImageEditorFragment)?.apply {
                    val dialog = ConfirmDialogFragment()
                    val dialogArguments = dialog.arguments ?: Bundle()
                    dialogArguments.putString("titleKey", "account_profile_wizard_cancel_review_heading")
                    dialogArguments.putString("textKey", "account_profile_wizard_cancel_review_description")
                    dialogArguments.putString("okButtonKey", "account_profile_wizard_cancel_review_btn_ok")
                    dialogArguments.putString("cancelButtonKey", "account_profile_wizard_cancel_review_btn_cancel")
                    dialogArguments.putStringArrayList("titleStringKey", null)
                    dialogArguments.putStringArrayList("textStringKey", null)
                    dialog.arguments = dialogArguments
                    // Positive: if the edit itself is under review, the view reverts to the
                    // committed image (or Empty) and the edit is dropped. If there is no edit and
                    // the committed image is under review, only committedImage is set to null. Any
                    // other button leaves everything unchanged.
                    dialog.resultCallback = { _: ConfirmDialogFragment, dialogButton: DialogButton ->
                        when (dialogButton) {
                            DialogButton.POSITIVE -> {
                                // Local copies let the when branches smart-cast. Properties with
                                // custom setters cannot be smart-cast.
                                val editedImage = editedImage
                                val committedImage = committedImage
                                if (editedImage is MyProfileImage.UnderReviewImage) {
                                    updateViewsForImage(committedImage ?: MyProfileImage.Empty)
                                    // Qualified because the local val above shadows the property
                                    // name.
                                    this@ProfileImageEditorFragment.editedImage = null
                                } else if (editedImage == null && committedImage is MyProfileImage.UnderReviewImage) {
                                    this@ProfileImageEditorFragment.committedImage = null
                                }
                            }
                            else -> {
                                // do nothing
                            }
                        }
                    }
                    showDialog(dialog, "popupDialog")
                }
            }
        }

        findUploadCustomImageButton()?.apply {
            // Sets the starting visibility. updateViewsForImage resets it for each image shown.
            visibility = if (isCustomImageAllowed()) View.VISIBLE else View.GONE
            setOnClickListener {
                // The click does nothing until the repository has a profile loaded.
                SupercellId.getSharedServices().profileRepository.value?.profile?.let { profile ->
                    if (Date() >= profile.imageChangeAllowed) {
                        BottomSheetDialog(requireContext(), 0).apply {
                            setContentView(R.layout.dialog_profile_custom_image_chooser)

                            // findViewById on the dialog can return null, which is why each option
                            // is set up with ?.apply.
                            val take = findViewById<TextView>(R.id.take)
                            val choose = findViewById<TextView>(R.id.choose)
                            val cancel = findViewById<TextView>(R.id.cancel)

                            take?.apply {
                                // The take-photo option is hidden on devices that report no camera
                                // at all.
                                visibility = if (requireContext().packageManager.hasSystemFeature("android.hardware.camera.any")) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }

                                applyDrawableToView(
                                    PathIcon.factory.createPhotoCamera(requireContext()),
                                    null
                                )

                                setOnClickListener {
                                    presenter.startCameraFlow(requireContext())
                                    // The dialog closes as soon as a flow starts. The chosen image
                                    // comes back later through setCallback.
                                    dismiss()
                                }
                            }

                            choose?.apply {
                                applyDrawableToView(
                                    PathIcon.factory.createCollections(requireContext()),
                                    null
                                )

                                setOnClickListener {
                                    presenter.pickFromGallery()
                                    dismiss()
                                }
                            }

                            cancel?.apply {
                                applyDrawableToView(
                                    PathIcon.factory.createClose(requireContext()),
                                    null
                                )

                                setOnClickListener {
                                    dismiss()
                                }
                            }

                            val bottomSheetBehavior = behavior
                            // Opened fully expanded, so all three options are visible without
                            // dragging.
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }.show()
                    } else {
                        ScreenHelpers.mainActivity(this@ProfileImageEditorFragment)?.apply {
                            showErrorMessageDialog("profile_image_change_unavailable", null)
                        }
                    }
                }
            }
        }

        view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            // The analytics value is 1 when there is an edit that differs from the committed
            // image, and 0 otherwise. The save button, isToolbarHidden and both back handlers
            // compute the same expression.
            val imageChanged = editedImage != null && editedImage != committedImage
            SupercellId.getSharedServices().analytics.trackEvent(
                "Profile Picture Editor",
                "click",
                value = if (imageChanged) 1L else 0L
            )
            // Reverts only Image and UnderReviewImage edits. An avatar edit stays in editedImage,
            // and the fragment navigates away right after.
            discardReviewImage()

            ScreenHelpers.mainActivity(this@ProfileImageEditorFragment)?.apply {
                handleBackNavigation()
            }
        }

        view.findViewById<WidthAdjustingMultilineButton>(R.id.saveButton).setOnClickListener {
            val imageChanged = editedImage != null && editedImage != committedImage
            SupercellId.getSharedServices().analytics.trackEvent(
                "Profile Picture Editor",
                "click",
                value = if (imageChanged) 1L else 0L
            )
            // Saving runs only for a real change. Otherwise the save button acts like plain back
            // navigation.
            if (editedImage != null && editedImage != committedImage) {
                saveProfileImage()
            } else {
                ScreenHelpers.mainActivity(this@ProfileImageEditorFragment)?.apply {
                    handleBackNavigation()
                }
            }
        }

        // Background taps are ignored while the list is suppressed, which is image mode. A tap
        // also needs an avatar name from resolveAvatarSelection, so it does nothing while a custom
        // image is the current choice.
        avatarBackgroundAdapter = AvatarBackgroundAdapter(view.context) { background, animationDirection ->
            if (!requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).isLayoutSuppressed) {
                // Keeps the current avatar name and throws away the old background, which the
                // tapped one replaces.
                resolveAvatarSelection()?.let { (name, _) ->

                    editedImage = MyProfileImage.Avatar(Avatar(name, background).serialize())
                    // Only the background animates, in the direction the adapter reports. The name
                    // stays still.
                    updateAvatarPreview(name, background, AvatarEditView.AnimationDirection.NONE, animationDirection)
                }
            }
        }

        // selectAvatarBackground looks up indexes in this same ProfileConfig list, so adapter
        // positions and lookup indexes stay aligned.
        avatarBackgroundAdapter.items = ProfileConfig.getProfileColors()
        avatarBackgroundsLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The RecyclerView's size does not change when the adapter's content changes.
        requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).layoutManager = avatarBackgroundsLayoutManager
        requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).adapter = avatarBackgroundAdapter

        // Name taps are ignored while the list is suppressed, which happens only for an
        // under-review image. With no current avatar, the first background is chosen, selected and
        // scrolled to. If the background list is empty, the tap is dropped.
        avatarImageAdapter = AvatarImageAdapter(view.context) { name, direction ->
            if (!requireView().findViewById<RecyclerView>(R.id.avatar_images).isLayoutSuppressed) {
                val selection = resolveAvatarSelection()
                val background = if (selection == null) {
                    // No avatar selected yet, fall back to the first background
                    val firstBackground = avatarBackgroundAdapter.items.firstOrNull() ?: return@AvatarImageAdapter
                    // The highlighted position must match firstBackground, the background the new
                    // avatar actually uses.
                    avatarBackgroundAdapter.select(0)
                    requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).smoothScrollToPositionAfterLayout(0)
                    firstBackground
                } else {
                    selection.second
                }

                // Example: tapping a name while an approved custom Image is shown gives a null
                // selection, so the new avatar uses background 0.
                editedImage = MyProfileImage.Avatar(Avatar(name, background).serialize())
                updateAvatarPreview(name, background, direction, AvatarEditView.AnimationDirection.NONE)
            }
        }

        // The same ordered list that selectAvatarImage searches, so positions match indexOf.
        avatarImageAdapter.items = ProfileConfig.getOrderedNames()
        avatarImagesLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.avatar_images).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.avatar_images).layoutManager = avatarImagesLayoutManager
        requireView().findViewById<RecyclerView>(R.id.avatar_images).adapter = avatarImageAdapter
    }

    /**
     * indexOf returns -1 for a null or unknown background. select still receives the -1, but the
     * scroll is skipped.
     */
    private fun selectAvatarBackground(avatarBackground: AvatarBackground?) {
        val index = ProfileConfig.getProfileColors().indexOf(avatarBackground)

        avatarBackgroundAdapter.select(index)

        if (index != -1) {
            requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).smoothScrollToPositionAfterLayout(index)
        }
    }

    /**
     * Same as selectAvatarBackground, applied to the name list: -1 is passed to select and no
     * scroll happens.
     */
    private fun selectAvatarImage(name: String?) {
        val index = ProfileConfig.getOrderedNames().indexOf(name)

        avatarImageAdapter.select(index)

        if (index != -1) {
            requireView().findViewById<RecyclerView>(R.id.avatar_images).smoothScrollToPositionAfterLayout(index)
        }
    }

    /**
     * A null name or background leaves that part of the preview unchanged. Both lists are then set
     * back to full alpha and unsuppressed, which undoes the lock that showImageState applies.
     */
    private fun updateAvatarPreview(
        name: String?,
        background: AvatarBackground?,
        nameAnimationDirection: AvatarEditView.AnimationDirection,
        backgroundAnimationDirection: AvatarEditView.AnimationDirection
    ) {
        background?.let {
            findMyAvatarEditView()?.setBackgroundColors(
                it.startColor,
                it.endColor,
                backgroundAnimationDirection
            )
        }

        name?.let {
            findMyAvatarEditView()?.setAvatarName(it, nameAnimationDirection)
        }

        requireView().findViewById<RecyclerView>(R.id.avatar_images).requestLayout()
        requireView().findViewById<RecyclerView>(R.id.avatar_images).alpha = 1.0f
        requireView().findViewById<RecyclerView>(R.id.avatar_images).suppressLayout(false)
        requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).requestLayout()
        requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).alpha = 1.0f
        requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).suppressLayout(false)
    }

    /**
     * Draws the parsed avatar with no animation, then highlights and scrolls both lists to match
     * it.
     */
    private fun showAvatar(avatarString: String) {
        val avatar = Avatar.parser.parse(avatarString)

        updateAvatarPreview(avatar.name, avatar.background, AvatarEditView.AnimationDirection.NONE, AvatarEditView.AnimationDirection.NONE)
        selectAvatarImage(avatar.name)
        selectAvatarBackground(avatar.background)
    }

    /**
     * Image mode clears both list selections and always dims and locks the background list. The
     * name list is locked only while the image is under review, so an approved image can still be
     * replaced by picking an avatar name.
     */
    private fun showImageState(url: String?, underReview: Boolean) {
        findMyAvatarEditView()?.setImage(url, underReview)

        selectAvatarImage(null)
        selectAvatarBackground(null)

        requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).requestLayout()
        requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).alpha = 0.4f
        requireView().findViewById<RecyclerView>(R.id.avatar_backgrounds).suppressLayout(true)

        if (underReview) {
            requireView().findViewById<RecyclerView>(R.id.avatar_images).requestLayout()
            requireView().findViewById<RecyclerView>(R.id.avatar_images).alpha = 0.4f
            requireView().findViewById<RecyclerView>(R.id.avatar_images).suppressLayout(true)
        } else {
            requireView().findViewById<RecyclerView>(R.id.avatar_images).requestLayout()
            requireView().findViewById<RecyclerView>(R.id.avatar_images).alpha = 1.0f
            requireView().findViewById<RecyclerView>(R.id.avatar_images).suppressLayout(false)
        }

    }

    /**
     * Shows the cancel-review button only for an under-review image, and only if custom images are
     * allowed. The upload button is hidden during review and otherwise follows
     * isCustomImageAllowed. Empty is drawn as an avatar parsed from an empty string.
     */
    private fun updateViewsForImage(image: MyProfileImage) {
        when (image) {
            is MyProfileImage.UnderReviewImage -> {
                findCancelCustomImageButton()?.visibility = if (isCustomImageAllowed()) View.VISIBLE else View.GONE
                findUploadCustomImageButton()?.visibility = View.GONE
                showImageState(image.url, true)
            }
            is MyProfileImage.Image -> {
                findCancelCustomImageButton()?.visibility = View.GONE
                findUploadCustomImageButton()?.visibility = if (isCustomImageAllowed()) View.VISIBLE else View.GONE
                showImageState(image.url, false)
            }
            is MyProfileImage.Avatar -> {
                findCancelCustomImageButton()?.visibility = View.GONE
                findUploadCustomImageButton()?.visibility = if (isCustomImageAllowed()) View.VISIBLE else View.GONE
                showAvatar(image.avatarImage)
            }
            is MyProfileImage.Empty -> {
                findCancelCustomImageButton()?.visibility = View.GONE
                findUploadCustomImageButton()?.visibility = if (isCustomImageAllowed()) View.VISIBLE else View.GONE
                showAvatar("")
            }
        }
    }

    /**
     * Remote configuration boolean 28 must be true. After that, a loaded profile without
     * hasDorbeVelAccountsConnected is enough. Example: if 28 is true and no profile is loaded yet,
     * boolean 25 decides.
     */
    private fun isCustomImageAllowed(): Boolean {
        if (SupercellId.getRemoteConfiguration().getBoolean(28)) {
            val profile = SupercellId.getSharedServices().profileRepository.value?.profile
            if (profile != null && !profile.hasDorbeVelAccountsConnected) {
                return true
            }
            return SupercellId.getRemoteConfiguration().getBoolean(25)
        }
        return false
    }

    /**
     * Reverts both Image and UnderReviewImage edits. Avatar edits and a null edit are left as they
     * are. The committed image is drawn before editedImage is cleared.
     */
    private fun discardReviewImage() {
        val imageId = when (val image = editedImage) {
            is MyProfileImage.Image -> image.id
            is MyProfileImage.UnderReviewImage -> image.id
            else -> null
        }
        if (imageId != null) {
            val committedImage = committedImage
            updateViewsForImage(committedImage ?: MyProfileImage.Empty)
            editedImage = null
        }
    }

    /**
     * The listener is removed before the update, so repository changes no longer redraw the view
     * or move committedImage. It is registered again only in the next onStart.
     */
    private fun saveProfileImage() {
        val profileManager = SupercellId.getSharedServices().profileRepository
        profileManager.removeListener(profileDataListener)
        // Each branch yields the update call's result, and subscribeUiWith is invoked on it. A
        // null or Empty edit yields null, so nothing is sent and nothing is subscribed.
        when (val imageToSave = editedImage) {
            is MyProfileImage.Image -> {
                // The third argument is the under-review flag: false here and true in the branch
                // below.
                profileManager.updateImage(imageToSave.id, imageToSave.url, false)
            }
            is MyProfileImage.UnderReviewImage -> {
                profileManager.updateImage(imageToSave.id, imageToSave.url, true)
            }
            is MyProfileImage.Avatar -> {
                profileManager.updateProfile(avatarImage = imageToSave.avatarImage)
            }
            else -> null
        }?.subscribeUiWith(this, ProfileImageSavedHandler, ProfileImageSaveErrorHandler)
    }

    /**
     * A confirm dialog with a title and no body text. Its buttons are labelled save and discard.
     */
    fun showSaveChangesDialog() {
        ScreenHelpers.mainActivity(this)?.apply {
            val dialog = ConfirmDialogFragment()
            val dialogArguments = dialog.arguments ?: Bundle()
            dialogArguments.putString("titleKey", "account_profile_wizard_dialog_save_heading")
            dialogArguments.putString("textKey", null)
            dialogArguments.putString("okButtonKey", "account_profile_wizard_dialog_save_btn_ok")
            dialogArguments.putString("cancelButtonKey", "account_profile_wizard_dialog_save_btn_discard")
            dialogArguments.putStringArrayList("titleStringKey", null)
            dialogArguments.putStringArrayList("textStringKey", null)
            dialog.arguments = dialogArguments
            dialog.resultCallback = { _: ConfirmDialogFragment, dialogButton: DialogButton ->
                when (dialogButton) {
                    // POSITIVE saves and NEGATIVE discards and then navigates back; any other button is
                    // ignored. Both record the same event with no value.
                    DialogButton.POSITIVE -> {
                        SupercellId.getSharedServices().analytics.trackEvent(
                            "Profile Picture Editor - Save Changes Dialog",
                            "click"
                        )
                        saveProfileImage()
                    }
                    DialogButton.NEGATIVE -> {
                        SupercellId.getSharedServices().analytics.trackEvent(
                            "Profile Picture Editor - Save Changes Dialog",
                            "click"
                        )
                        discardReviewImage()

                        // The activity is looked up from the dialog, because the callback runs
                        // when the dialog returns its result.
                        ScreenHelpers.mainActivity(dialog)
                            ?.apply {
                                handleBackNavigation()
                            }
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
            showDialog(dialog, "popupDialog")
        }
    }

    /**
     * The argument is true exactly when nothing is pending, meaning there is no edit or the edit
     * equals committedImage. The view lookup uses a safe call, so calls made before the view
     * exists or after it is gone do nothing.
     */
    private fun updateSaveButton() {
        view?.findViewById<WidthAdjustingMultilineButton>(R.id.saveButton)?.setVisibilityBasedOnAlpha(
            editedImage == null || editedImage == committedImage
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_image_editor, container, false)
    }

    /**
     * The scroll range is the 20dp corner radius in pixels.
     */
    override fun getScrollRange() = cornerRadius

    /**
     * Works as the back action: it logs the click, then either asks to save or navigates back. It
     * always returns true.
     */
    override fun isToolbarHidden(): Boolean {
        val imageChanged = editedImage != null && editedImage != committedImage
        SupercellId.getSharedServices().analytics.trackEvent(
            "Profile Picture Editor",
            "click",
            value = if (imageChanged) 1L else 0L
        )

        if (editedImage != null && editedImage != committedImage) {
            showSaveChangesDialog()
        } else {
            ScreenHelpers.mainActivity(this@ProfileImageEditorFragment)?.apply {
                handleBackNavigation()
            }
        }

        return true
    }

    /**
     * Only inflates the head layout. The editor reaches its views through the fragment manager.
     */
    class HeadFragment : BaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return inflater.inflate(R.layout.fragment_profile_image_editor_head, container, false)
        }
    }

    /**
     * Finds the editor fragment in the R.id.body container. If there is none, the back action does
     * nothing.
     */
    internal class BodyFragment : LandscapeBackFragment() {

        override fun handleBackAction(view: View) {
            fragmentManager?.fragments?.filter { it.id == R.id.body }
                ?.filterIsInstance<ProfileImageEditorFragment>()?.firstOrNull()?.apply {
                    val imageChanged = editedImage != null && editedImage != committedImage
                    SupercellId.getSharedServices().analytics.trackEvent(
                        "Profile Picture Editor",
                        "click",
                        value = if (imageChanged) 1L else 0L
                    )
                    if (editedImage != null && editedImage != committedImage) {
                        showSaveChangesDialog()
                    } else {
                        ScreenHelpers.mainActivity(this)?.apply {
                            handleBackNavigation()
                        }
                    }
                }
        }
    }

    /**
     * The same lookup and save-or-leave check as BodyFragment, under a BackButtonFragment base.
     */
    internal class BodyWithCloseFragment : BackButtonFragment() {
        override fun handleBackAction(view: View) {
            fragmentManager?.fragments?.filter { it.id == R.id.body }
                ?.filterIsInstance<ProfileImageEditorFragment>()?.firstOrNull()?.apply {
                    val imageChanged = editedImage != null && editedImage != committedImage
                    SupercellId.getSharedServices().analytics.trackEvent(
                        "Profile Picture Editor",
                        "click",
                        value = if (imageChanged) 1L else 0L
                    )
                    if (editedImage != null && editedImage != committedImage) {
                        showSaveChangesDialog()
                    } else {
                        ScreenHelpers.mainActivity(this)?.apply {
                            handleBackNavigation()
                        }
                    }
                }
        }
    }

    /**
     * Looks in this fragment's own view first, then in HeadFragment's view. Returns null if
     * neither has the view, and callers use ?. so their updates are skipped.
     */
    private fun findMyAvatarEditView(): MyAvatarEditView? {
        return view?.findViewById<MyAvatarEditView>(R.id.profile_image)
            ?: fragmentManager?.fragments?.filter { it.id == R.id.head }?.filterIsInstance<HeadFragment>()?.firstOrNull()?.view?.findViewById(R.id.head_profile_image)
    }

    /**
     * Uses the same two-step lookup, with the cancel-review button ids.
     */
    private fun findCancelCustomImageButton(): View? {
        return view?.findViewById<FrameLayout>(R.id.cancel_custom_image_button)
            ?: fragmentManager?.fragments?.filter { it.id == R.id.head }?.filterIsInstance<HeadFragment>()?.firstOrNull()?.view?.findViewById<FrameLayout>(R.id.head_cancel_custom_image_button)
    }

    /**
     * Uses the same two-step lookup, with the upload button ids.
     */
    private fun findUploadCustomImageButton(): View? {
        return view?.findViewById<FrameLayout>(R.id.upload_custom_image_button)
            ?: fragmentManager?.fragments?.filter { it.id == R.id.head }?.filterIsInstance<HeadFragment>()?.firstOrNull()?.view?.findViewById<FrameLayout>(R.id.head_upload_custom_image_button)
    }

    /**
     * The edit takes priority over the committed image. Example: an edited Image over a committed
     * Avatar gives null, even though the committed image is an avatar.
     */
    private fun resolveAvatarSelection() = (editedImage ?: committedImage)
        ?.let { image ->
            if (image is MyProfileImage.Avatar) {
                image.avatarImage
            } else {
                null
            }
        }
        ?.let { Avatar.parser.parse(it) }
        ?.let { Pair(it.name, it.background) }
}
