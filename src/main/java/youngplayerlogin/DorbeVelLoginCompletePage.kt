/*
 * Fills the game-connected page from connectedSystem when it is set, and otherwise from the game
 * config's id and nickname. The system name always comes from the config's localized key. The
 * level label shows only when a nickname and progress exist. OK enters the profile state through
 * the main activity.
 */
package youngplayerlogin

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
import app.dorbevel.login.DorbeVelLoginBasePage
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId

/**
 * Step 5 of the young-player login: the game is connected. Shows the connected game and account,
 * and OK enters the profile.
 */
class DorbeVelLoginCompletePage : DorbeVelLoginBasePage() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login_game_connected_page, container, false)

    override fun onTabSelected() {
        SupercellId.getSharedServices().analytics
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base page's setup runs before the labels are filled.
        super.onViewCreated(view, savedInstanceState)
        // The same systemId picks the icon asset and the level text key, so both belong to one
        // game.
        val systemId = connectedSystem?.system ?: SupercellId.getSharedServices().config.game
        view.findViewById<ImageView>(R.id.systemImageView).setSrcKey("AppIcon_$systemId.png", true)
        view.findViewById<TextView>(R.id.systemNameLabel).setTextKey(SupercellId.getSharedServices().config.gameLocalizedNameKey, null)
        val nickname = connectedSystem?.username ?: SupercellId.getSharedServices().config.gameAccountNickname
        view.findViewById<TextView>(R.id.systemNicknameLabel).text = nickname
        // A blank nickname hides its label.
        view.findViewById<TextView>(R.id.systemNicknameLabel).visibility = if (nickname.isBlank()) View.GONE else View.VISIBLE
        val progress = connectedSystem?.progress
        val levelLabel = view.findViewById<TextView>(R.id.systemLevelLabel)
        // The level shows only beside a nickname; progress values fill "1", "2", ... in order.
        if (nickname.isNotBlank() && progress != null) {
            // With progress a, b the replacements are 1 to a and 2 to b, and the key is
            // player_level_info_ followed by systemId.
            levelLabel.setTextWithReplacements("player_level_info_$systemId", progress.mapIndexed { index, value -> (index + 1).toString() to value }.toMap(), null)
            levelLabel.visibility = View.VISIBLE
        } else {
            // A hidden label keeps neither its text key nor its text.
            levelLabel.unbindText()
            levelLabel.text = null
            levelLabel.visibility = View.GONE
        }
        view.findViewById<Button>(R.id.okButton).setOnClickListener {
            // When no main activity is found, the tap does nothing. The button is looked up in the
            // activity, not in this page's view.
            ScreenHelpers.mainActivity(this)?.let {
                // Disabled so repeated taps do not enter the profile state twice.
                it.findViewById<Button>(R.id.okButton).isEnabled = false
                SupercellId.enterProfileState(it)
            }
        }
    }
}
