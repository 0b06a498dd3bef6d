// Stands in for the Kotlin Android Extensions plugin's generated view lookups (layout fragment_onboarding_profile_page).
package kotlinx.android.synthetic.main.fragment_onboarding_profile_page

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.view.MyAvatarEditView

// As with the plugin, a view that is not there gives null.
@Suppress("UNCHECKED_CAST")
private fun <T> found(view: View?): T = view as T

val Fragment.profile_image: MyAvatarEditView get() = found(view?.findViewById(R.id.profile_image))
val Fragment.avatar_images: RecyclerView get() = found(view?.findViewById(R.id.avatar_images))
val Fragment.avatar_backgrounds: RecyclerView get() = found(view?.findViewById(R.id.avatar_backgrounds))
val Fragment.upload_custom_image_button: View get() = found(view?.findViewById(R.id.upload_custom_image_button))
val Fragment.cancel_custom_image_button: View get() = found(view?.findViewById(R.id.cancel_custom_image_button))
val Fragment.profile_continue_button: View get() = found(view?.findViewById(R.id.profile_continue_button))
