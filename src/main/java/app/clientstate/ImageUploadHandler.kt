/*
 * Turns an upload response into a fetch for its image id, stores that Deferred in the shared
 * reference so a CancelHandler holding the same reference can cancel it, and returns it.
 */
package app.clientstate

import accounts.IdProfileImageUpload
import kotlin.jvm.internal.Ref
import accounts.IdProfileImageStatus
import kotlinx.coroutines.Deferred

class ImageUploadHandler(private val self: ProfileRepository, private val cancellable: Ref.ObjectRef<Deferred<*>?>) : (IdProfileImageUpload) -> Deferred<IdProfileImageStatus> {
    override fun invoke(res: IdProfileImageUpload): Deferred<IdProfileImageStatus> {
        val task = self.fetchProfile(res.imageId)
        cancellable.element = task
        return task
    }
}
