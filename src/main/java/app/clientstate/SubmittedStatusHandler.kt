package app.clientstate

import accounts.IdProfileImageStatus
import app.ui.ofDelay
import app.ui.thenAsync
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Ends the image-status poll once the review has a result (REVIEW_STATUS_YES, _MAYBE or _NO);
 * while the image is still only submitted, asks again after a second. The follow-up request is
 * kept in [next] so that a cancel reaches it.
 */
class SubmittedStatusHandler(
    private val self: ProfileRepository,
    private val imageId: String,
    private val next: Ref.ObjectRef<Deferred<IdProfileImageStatus>?>
) : (IdProfileImageStatus) -> Deferred<IdProfileImageStatus> {
    override fun invoke(status: IdProfileImageStatus): Deferred<IdProfileImageStatus> {
        if (status.processingStatus in REVIEWED) {
            return CompletableDeferred(status)
        }
        return ofDelay(1000).thenAsync { self.fetchProfile(imageId) }.also { next.element = it }
    }

    private companion object {
        val REVIEWED = setOf("REVIEW_STATUS_YES", "REVIEW_STATUS_MAYBE", "REVIEW_STATUS_NO")
    }
}
