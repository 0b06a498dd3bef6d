/*
 * Shows the game account the token login connected to, with its icon, localized game name,
 * nickname and level, and lets the user go on to the profile. Views are looked up through
 * findCachedView, whose cache is emptied by onTabPaused when the view is destroyed, so lookups
 * after the view is recreated find the new views. Values come from the parent flow's
 * connectedSystem and fall back to shared config when it is null.
 */
package tokenlogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.assets.setSrcKey
import app.assets.setTextKey
import app.assets.setTextWithReplacements
import app.assets.unbindText
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId

class GameConnectedFragment : BaseTokenLoginFragment() {

    /**
     * Lazily created map from view id to found view, holding views of the current layout only.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }

    override fun onLayoutReady() {
        val connectedSystem = connectedSystem
        // With system x, the icon key below becomes AppIcon_x.png.
        val system = connectedSystem?.system ?: SupercellId.getSharedServices().config.game

        findCachedView<ImageView>(R.id.systemImageView)!!.setSrcKey("AppIcon_$system.png", true)
        findCachedView<TextView>(R.id.systemNameLabel)!!.setTextKey(SupercellId.getSharedServices().config.gameLocalizedNameKey, null)

        // nickname
        val username = connectedSystem?.username ?: SupercellId.getSharedServices().config.gameAccountNickname
        findCachedView<TextView>(R.id.systemNicknameLabel)!!.text = username
        findCachedView<TextView>(R.id.systemNicknameLabel)!!.apply {
            // A blank nickname hides the label instead of leaving empty space.
            visibility = if (username.isBlank()) View.GONE else View.VISIBLE
        }

        // level
        val progress = connectedSystem?.progress
        // The level is hidden when there is no nickname, even if progress exists.
        if (username.isBlank() || progress == null) {
            // don't show empty label
            findCachedView<TextView>(R.id.systemLevelLabel)!!.unbindText()
            findCachedView<TextView>(R.id.systemLevelLabel)!!.text = null
            findCachedView<TextView>(R.id.systemLevelLabel)!!.apply {
                visibility = View.GONE
            }
        } else {
            // Progress entries become 1-based placeholders: a list [a, b] yields {"1" to a, "2" to
            // b} for this system's player_level_info key.
            findCachedView<TextView>(R.id.systemLevelLabel)!!.setTextWithReplacements(
                "player_level_info_$system",
                progress.mapIndexed { index, value -> "${index + 1}" to value }.toMap(),
                null
            )
            findCachedView<TextView>(R.id.systemLevelLabel)!!.apply {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns the cached view for id, searching the current view and caching it on a miss; a view
     * that is not found is not cached and gives null, which the !! callers turn into an exception,
     * so they need the view to exist.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        if (viewCache?.get(id) == null) {
            view?.findViewById<T>(id)?.let {
                viewCache?.put(id, it)
            }
        }

        return viewCache?.get(id) as? T
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findCachedView<Button>(R.id.okButton)!!.setOnClickListener {
            ScreenHelpers.mainActivity(this)?.also {
                // The button is looked up in the activity rather than this fragment and disabled
                // so it can't be tapped again while the profile state is entered.
                val button = it.findViewById<Button>(R.id.okButton)!!
                button.isEnabled = false
                SupercellId.enterProfileState(it)
            }
        }
    }

    override fun onTabPaused() {
        viewCache?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_game_connected_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onTabPaused()
    }
}
