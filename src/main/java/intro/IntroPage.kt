package intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.assets.setTextKey
import app.login.navigateAfterTutorial
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.view.WidthAdjustingMultilineButton

/**
 * One page of the tutorial's content pager: title, text and an action button, given as
 * localization keys in the arguments. The button moves the tutorial to its next page, and on the
 * last page leaves the tutorial. The page's image is shown by the tutorial's image pager.
 */
open class IntroPage : BaseFragment() {
    companion object {
        fun pageArguments(titleKey: String, contentKey: String, buttonKey: String): Bundle = Bundle().apply {
            putString("titleKey", titleKey)
            putString("contentKey", contentKey)
            putString("buttonKey", buttonKey)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_intro_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: Bundle()
        args.getString("titleKey")?.let { view.findViewById<TextView>(R.id.introTitle).setTextKey(it, null) }
        args.getString("contentKey")?.let { view.findViewById<TextView>(R.id.introContent).setTextKey(it, null) }
        val button = view.findViewById<WidthAdjustingMultilineButton>(R.id.introActionButton)
        args.getString("buttonKey")?.let { button.setTextKey(it, null) }
        button.setOnClickListener {
            val pager = parentFragment?.view?.findViewById<ViewPager>(R.id.pager)
            val count = pager?.adapter?.count ?: 0
            if (pager != null && pager.currentItem < count - 1) {
                pager.currentItem = pager.currentItem + 1
            } else {
                ScreenHelpers.mainActivity(this)?.let { navigateAfterTutorial(it) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        arguments?.getString("analyticsLabel")?.let { SupercellId.getSharedServices().analytics.trackScreen(it) }
    }
}
