package com.sellerex.id.ui.game

import account.ui.BackButtonFragment
import account.ui.BaseNavigationFragment
import account.ui.LandscapeBackFragment
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.assets.setSrcKey
import app.assets.setTextKey
import app.core.TransitionUtils
import app.ui.getFrameOnScreen
import app.ui.runAfterLayout
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.game.donate.DonateFragment
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.util.KParcelable
import kotlinx.coroutines.CompletableDeferred

/**
 * One game of a profile: its logo and name, and a button to donate the game's season pass to
 * friends. The game's views ("system") can be hidden while a reveal video plays over them.
 */
class GameFragment : BaseFragment() {

    /** The game logo's frame on screen, once the logo is laid out. */
    val coroutineScope = CompletableDeferred<Rect>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_game, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val entry = TransitionUtils.backStackEntry(this) as? BackStackEntry ?: return
        val gameName = entry.gameName
        view.findViewById<ImageView>(R.id.game_logo).apply {
            setSrcKey("AppIcon_$gameName.png", true)
            runAfterLayout { coroutineScope.complete(it.getFrameOnScreen()) }
        }
        view.findViewById<TextView>(R.id.game_name).setTextKey("game_name_$gameName")
        val system = entry.profile?.availableSystems?.firstOrNull { it.name == gameName }
        view.findViewById<Button>(R.id.game_donate_button).apply {
            setTextKey("game_btn_donate_season_pass")
            setOnClickListener {
                SupercellId.getSharedServices().analytics.trackEvent("Game", "click", null)
                ScreenHelpers.mainActivity(this@GameFragment)?.pushEntryWithCallback(DonateFragment.BackStackEntry(system), null)
            }
        }
    }

    fun setSystemAlpha(alpha: Float) {
        view?.findViewById<View>(R.id.game_system)?.alpha = alpha
    }

    class BackStackEntry(val profile: IdProfile?, val gameName: String) : BackStack.Entry(), KParcelable {
        override val bodyFragmentClass: Class<out BaseFragment>
            get() = GameFragment::class.java

        override fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> =
            InviteFriendsFragment.BackStackEntry().getHeadFragmentClass(mainActivity)

        override fun getNavigationFragmentClass(mainActivity: MainActivity): Class<out BaseNavigationFragment> =
            if (ScreenHelpers.isWideLayout(mainActivity.resources)) LandscapeBackFragment::class.java else BackButtonFragment::class.java

        override fun isBackAllowed() = true

        override fun getPosition(mainActivity: MainActivity, height: Int, keyboardHeight: Int, safeAreaBottom: Int): Int =
            InviteFriendsFragment.BackStackEntry().getPosition(mainActivity, height, keyboardHeight, safeAreaBottom)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(profile, flags)
            dest.writeString(gameName)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel) = BackStackEntry(
                    source.readParcelable(IdProfile::class.java.classLoader),
                    source.readString()!!
                )

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }
}
