// Stands in for the Kotlin Android Extensions plugin's generated view lookups (layout fragment_profile_image_crop).
package kotlinx.android.synthetic.main.fragment_profile_image_crop

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.sellerex.id.R

// As with the plugin, a view that is not there gives null.
@Suppress("UNCHECKED_CAST")
private fun <T> found(view: View?): T = view as T

val Fragment.crop_image: ImageView get() = found(view?.findViewById(R.id.crop_image))
val Fragment.crop_view: View get() = found(view?.findViewById(R.id.crop_view))
val Fragment.hole: View get() = found(view?.findViewById(R.id.hole))
val Fragment.title: View get() = found(view?.findViewById(R.id.title))
val Fragment.button_container: View get() = found(view?.findViewById(R.id.button_container))
val Fragment.cancel_button: View get() = found(view?.findViewById(R.id.cancel_button))
val Fragment.confirm_button: View get() = found(view?.findViewById(R.id.confirm_button))
