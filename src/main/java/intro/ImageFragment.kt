/*
 * Shows one image of the tutorial's image pager. create puts the asset key into the fragment's
 * arguments, and onViewCreated reads it back to set the image.
 */
package intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.assets.setSrcKey
import com.sellerex.id.R

/** One page of the tutorial's image pager: the image asset named in the arguments. */
class ImageFragment : Fragment() {
    companion object {
        /**
         * The key is kept in the arguments rather than in a field, so a fragment the system
         * re-creates still finds it.
         */
        fun create(imageKey: String): ImageFragment = ImageFragment().apply {
            arguments = Bundle().apply { putString("imageKey", imageKey) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_intro_image, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a key, the image view keeps what the layout gives it.
        arguments?.getString("imageKey")?.let { view.findViewById<ImageView>(R.id.image).setSrcKey(it, true) }
    }
}
