package app.clientstate

import accounts.IdProfileImageUpload
import kotlin.jvm.internal.Ref
import com.sellerex.id.model.IdProfile
import kotlinx.coroutines.Deferred

class ImageUploadHandler(private val self: ProfileRepository, private val cancellable: Ref.ObjectRef<Deferred<*>?>) : (IdProfileImageUpload) -> Deferred<IdProfile> {
    override fun invoke(res: IdProfileImageUpload): Deferred<IdProfile> {
        // The follow-up task is kept in the shared ref so that a later cancel can reach it, and
        // the same task is returned.
        val task = self.fetchProfile(res.imageId)
        cancellable.element = task
        return task
    }
}
