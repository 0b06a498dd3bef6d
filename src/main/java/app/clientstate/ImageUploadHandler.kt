package app.clientstate

import accounts.IdProfileImageUpload
import kotlin.jvm.internal.Ref
import ze.f0_2

class ImageUploadHandler(private val self: ProfileRepository, private val cancellable: Ref.ObjectRef<f0_2?>) : (IdProfileImageUpload) -> f0_2 {
    override fun invoke(res: IdProfileImageUpload): f0_2 {
        // The follow-up task is kept in the shared ref so that a later cancel can reach it, and
        // the same task is returned.
        val task = self.fetchProfile(res.imageId)
        cancellable.element = task
        return task
    }
}
