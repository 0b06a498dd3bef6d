/*
 * Keeps the signed-in user's ProfileState as observable state, changed only through ProfileAction
 * reducers passed to update. Profile and image edits first change local state, then call the
 * social API, and on success refresh it from the server. Image failures clear the local profile.
 * Any change to a non-null server profile schedules a ProfileSaver task. The companion's
 * profileCache is shared with LoadCachedProfiles and emptied, along with the stored preferences,
 * by ProfileStorage.
 */
package app.clientstate

import accounts.IdProfileImageStatus
import accounts.IdProfileInfo
import accounts.SetProfileResponse
import accounts.PublicProfile
import android.content.Context
import android.os.Build
import app.ui.fail
import app.ui.onCancel
import app.ui.success
import app.ui.task
import app.ui.then
import app.ui.thenAsync
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

class ProfileRepository(internal val context: Context, internal val accountId: String?) : ObservableState<ProfileState>() {
    init {
        // Without an account id there is nothing to load, so state stays unset until an action
        // supplies it.
        if (!accountId.isNullOrEmpty()) {
            task(ProfileLoader(this))
        }
    }

    override fun onValueChanged(oldValue: ProfileState?, newValue: ProfileState?) {

        val old = oldValue?.serverProfile
        val new = newValue?.serverProfile
        // A save runs only when the server profile changes to a non-null value, so resetting the
        // state to null never triggers a save.
        if (old != new && new != null) {
            if (!accountId.isNullOrEmpty()) {
                task(ProfileSaver(this, new))
            }
        }
    }

    fun fetchProfile(scid: String): Deferred<IdProfileImageStatus> {
        // The same reference is handed to both the status handler and the cancel handler; it
        // starts as null so the cancel handler sees no inner task until one is stored.
        val idTaskRef = Ref.ObjectRef<Deferred<IdProfileImageStatus>?>()
        idTaskRef.element = null
        val fetchProfileRequest: Deferred<IdProfileImageStatus> = SupercellId.getSharedServices().socialApi.getProfileImageStatus(scid)
        val fetchProfileTask: Deferred<IdProfileImageStatus> = fetchProfileRequest.thenAsync(SubmittedStatusHandler(this, scid, idTaskRef))

        fetchProfileTask.onCancel(CancelBothHandler(idTaskRef, fetchProfileRequest))

        return fetchProfileTask;
    }


    fun loadImage(imageId: String): Deferred<Unit> {
        // Drops the pending under-review URL before the request, so a stale review image is not
        // shown while loading.
        update(ProfileAction.Clear)

        val loadImageTask = SupercellId.getSharedServices().socialApi.completeProfileImage(imageId, false)


        // The trailing then maps the fetched IdProfile to Unit so the method can return
        // Deferred<Unit>; a failure in either step reaches the fail handler below.
        val lastTask = loadImageTask.then {fetchMyProfile()}.then {  }
        lastTask.fail{
            update(ProfileAction.ClearImage)

        }
        return lastTask
    }

    fun updateImage(
        imageId: String,
        imageUrl: String,
        underReview: Boolean
    ): Deferred<Unit> {
        // UpdateLocal arguments are positional (name, avatarImage, imageUrl, imageId,
        // underReviewImageUrl, underReviewImageId), so a reviewed image fills only the
        // under-review slots and an approved one only the main image slots.
        if (underReview) {
            update(ProfileAction.UpdateLocal(null, null, null, null, imageUrl, imageId)
            )
        } else {
            update(ProfileAction.UpdateLocal(null, null, imageUrl, imageId, null, null)
            )
        }

        // Unlike loadImage, this passes true to completeProfileImage.
        val updateImageTask = SupercellId.getSharedServices().socialApi.completeProfileImage(imageId, true)

        val lastTask = updateImageTask.then {
            fetchMyProfile()
        }.then {  }
        lastTask.fail{

            update(ProfileAction.ClearImage)

        }
        return lastTask
    }

    /**
     * A successful fetch replaces the whole state via ResetFromServer, which in turn fires
     * onValueChanged, and sets the onboarding flag to the inverse of isComplete.
     */
    fun fetchMyProfile(): Deferred<IdProfile> {
        val fetchProfileRequest: Deferred<IdProfile> = SupercellId.getSharedServices().socialApi.getProfile()
        fetchProfileRequest.success{ profile ->
            this@ProfileRepository.update(ProfileAction.ResetFromServer(profile))

            SupercellId.getSharedServices().badgeStore.setNeedsOnboarding(!profile.isComplete)
        }
        return fetchProfileRequest
    }

    fun updateProfile(
        name: String? = null,
        avatarImage: String? = null,
        forcedOfflineStatus: Boolean? = null,
        blockIncomingFriendRequests: Boolean? = null
    ): Deferred<SetProfileResponse> {
        // Named arguments leave every image field null, and UpdateLocal treats null as "keep
        // current", so image data is untouched.
        update(ProfileAction.UpdateLocal(name = name, avatarImage = avatarImage, forcedOfflineStatus = forcedOfflineStatus, blockIncomingFriendRequests = blockIncomingFriendRequests)
        )

        val updateProfileRequest: Deferred<SetProfileResponse> = SupercellId.getSharedServices().socialApi.updateProfile(name, avatarImage, forcedOfflineStatus, blockIncomingFriendRequests)
        updateProfileRequest.success(ProfileUpdateHandler(this))
        updateProfileRequest.fail(SyncErrorHandler(this))
        return updateProfileRequest
    }

    /**
     * Reducers that take the current state, which may be null, and return the next one.
     */
    sealed class ProfileAction : StateReducer<ProfileState> {
        data class ResetFromPersistentStorage(private val profile: IdProfile) : ProfileAction() {
            override fun invoke(p1: ProfileState?): ProfileState {
                // Persisted data only seeds an empty state; any existing state is returned
                // unchanged.
                return p1 ?: ProfileState.FromPersistentStorage(profile)
            }
        }

        data class UpdateLocal(
            private val name: String? = null,
            private val avatarImage: String? = null,
            private val imageUrl: String? = null,
            private val imageId: String? = null,
            private val underReviewImageUrl: String? = null,
            private val underReviewImageId: String? = null,
            private val forcedOfflineStatus: Boolean? = null,
            private val blockIncomingFriendRequests: Boolean? = null
        ) : ProfileAction() {
            /**
             * Every null field falls back to the current value, so this action cannot clear a
             * field. With no current state it returns null and nothing is updated.
             */
            override fun invoke(state: ProfileState?): ProfileState? {
                return state?.let {
                    state.withLocalProfile(
                        state.profile.copy(
                            name = name ?: state.profile.name,
                            avatarImage = avatarImage ?: state.profile.avatarImage,
                            imageURL = imageUrl ?: state.profile.imageURL,
                            imageId = imageId ?: state.profile.imageId,
                            underReviewImageURL = underReviewImageUrl ?: state.profile.underReviewImageURL,
                            underReviewImageId = underReviewImageId ?: state.profile.underReviewImageId,
                            forcedOfflineStatus = forcedOfflineStatus ?: state.profile.forcedOfflineStatus,
                            blockIncomingFriendRequests = blockIncomingFriendRequests
                            ?: state.profile.blockIncomingFriendRequests
                        )
                    )
                }
            }
        }


        data class UpdateFromServer(private val profileInfo: IdProfileInfo) : ProfileAction() {
            override fun invoke(state: ProfileState?): ProfileState {
                // Fields absent from profileInfo come from the current state: available and
                // connected systems default to empty lists, and the accounts flag defaults to
                // false. A null universal link becomes an empty string.
                return ProfileState.FromServer(
                    IdProfile(profileInfo.account,
                        profileInfo.name,
                        profileInfo.nameChangeAllowed,
                        profileInfo.avatarImage,
                        profileInfo.imageURL,
                        profileInfo.imageId,
                        profileInfo.imageChangeAllowed,
                        profileInfo.underReviewImageURL,
                        profileInfo.underReviewImageId,
                        profileInfo.qrCodeURL,
                        profileInfo.universalLink ?: "",
                        profileInfo.forcedOfflineStatus,
                        profileInfo.blockIncomingFriendRequests,
                        state?.profile?.availableSystems ?: emptyList(),
                        state?.profile?.connectedSystems ?: emptyList(),
                        profileInfo.supportTier,
                        state?.profile?.hasDorbeVelAccountsConnected ?: false)
                )
            }
        }

        data class ResetFromServer(private val profile: IdProfile) : ProfileAction() {
            override fun invoke(p1: ProfileState?): ProfileState {
                // The current state is ignored entirely, so local edits not yet confirmed are
                // overwritten.
                return ProfileState.FromServer(profile)
            }
        }

        object Clear : ProfileAction(){
            override fun invoke(state: ProfileState?): ProfileState? {
                // Only the under-review URL is reset; underReviewImageId keeps its value.
                return state?.withLocalProfile(state.profile.copy(underReviewImageURL = null))
            }
        }

        object ClearImage : ProfileAction(){
            override fun invoke(state: ProfileState?): ProfileState? {
                return state?.withLocalProfile(null)

            }
        }
    }

    class ProfileStorage {
        fun clearStorage(context: Context) {
            // The in-memory cache is cleared in the same task as the preferences, so
            // LoadCachedProfiles finds neither source afterwards.
            task {profileCache.clear()
                // deleteSharedPreferences exists only from API 24; older devices instead empty the
                // file by clearing every entry.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.deleteSharedPreferences("IdProfiles")
                } else {
                    context.getSharedPreferences("IdProfiles", Context.MODE_PRIVATE)?.edit()?.apply {
                        clear()
                    }?.apply()
                }
            }
        }
    }

    companion object {
        val storage = ProfileStorage()

        /**
         * Shared by all repository instances and read by LoadCachedProfiles, where its entries
         * take precedence over persisted JSON.
         */
        val profileCache = ConcurrentHashMap<String, PublicProfile>()
    }
}
