package com.sellerex.id.ui.faq

import account.ui.BackButtonFragment
import account.ui.BaseNavigationFragment
import account.ui.CloseButtonFragment
import account.ui.HeadNoneFragment
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.assets.setTextKey
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.KParcelable

/**
 * Frequently asked questions: the answers text, and a button to the game's help page
 * (IdConfiguration.gameHelpLink) when the game gives one.
 */
internal class FaqFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_faq, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.faq_title).setTextKey("faq_heading")
        view.findViewById<TextView>(R.id.faq_text).setTextKey("faq_description")
        val helpLink = SupercellId.getSharedServices().config.gameHelpLink?.takeIf { it.isNotEmpty() }
        view.findViewById<Button>(R.id.faq_help_button).apply {
            setTextKey("faq_btn_game_help")
            visibility = if (helpLink != null) View.VISIBLE else View.GONE
            setOnClickListener {
                SupercellId.getSharedServices().analytics.trackEvent("FAQ", "click", null)
                helpLink?.let { ScreenHelpers.openUrl(requireActivity(), it) }
            }
        }
    }

    /** [showBackButton]: a back button (opened from the settings) rather than a close button. */
    data class BackStackEntry(val showBackButton: Boolean) : BackStack.Entry(), KParcelable {

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = FaqFragment::class.java

        override fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> = HeadNoneFragment::class.java

        override fun getNavigationFragmentClass(mainActivity: MainActivity): Class<out BaseNavigationFragment> =
            if (showBackButton) BackButtonFragment::class.java else CloseButtonFragment::class.java

        override fun isBackAllowed() = true

        override fun getPosition(mainActivity: MainActivity, height: Int, keyboardHeight: Int, safeAreaBottom: Int) = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeByte((if (showBackButton) 1 else 0).toByte())
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel) = BackStackEntry(source.readByte() != 0.toByte())

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }
}
