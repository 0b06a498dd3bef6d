/*
 * Shows the game account that the login flow has connected: its icon, localized game name,
 * nickname and, when available, level text. When the parent flow has no connected system, it falls
 * back to the shared config's game and nickname. All views are filled once in onViewCreated from
 * the parent flow's state. The OK button then hands control to the profile state through the main
 * activity.
 */
package app.login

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

class LoginGameConnectedPage : LoginPageBase() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login_game_connected_page, container, false)

    override fun onTabSelected() {
        // Null check on the shared value; the result is unused
        SupercellId.getSharedServices().analytics.javaClass
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A connected system from the parent flow takes priority; otherwise the configured game id
        // is used, so the icon and level keys below always get an id.
        val connectedSystemId = connectedSystem?.system ?: SupercellId.getSharedServices().config.game
        this.requireView().findViewById<ImageView>(R.id.systemImageView).setSrcKey(
            "AppIcon_" + connectedSystemId + ".png",
            true
        )
        requireView().findViewById<TextView>(R.id.systemNameLabel).setTextKey(
            SupercellId.getSharedServices().config.gameLocalizedNameKey,
            null
        )
        // Same fallback for the nickname; a blank name hides the label on the next lines and also
        // suppresses the level text below.
        val accountUsername = (connectedSystem?.username
            ?: SupercellId.getSharedServices().config.gameAccountNickname)
        this.requireView().findViewById<TextView>(R.id.systemNicknameLabel).text = accountUsername
        this.requireView().findViewById<TextView>(R.id.systemNicknameLabel).visibility =
            if (accountUsername.isBlank()) View.GONE else View.VISIBLE
        val accountProgress = connectedSystem?.progress
        // Level text needs both a non-blank nickname and progress data; a blank nickname with
        // progress still takes the else branch.
        if (accountUsername.isBlank().not() && accountProgress != null) {
            // Progress entries become placeholders numbered from one. For example, two entries map
            // to keys "1" and "2", holding the first and second values, which then fill the
            // per-game level string.
            val progressPairs = accountProgress.mapIndexed { index, value ->
                Pair(
                    (index + 1).toString(),
                    value
                )
            }
            val progressReplacements = progressPairs.toMap()
            this.requireView().findViewById<TextView>(R.id.systemLevelLabel).setTextWithReplacements(
                "player_level_info_$connectedSystemId",
                progressReplacements,
                null
            )
            this.requireView().findViewById<TextView>(R.id.systemLevelLabel).visibility = View.VISIBLE
        } else {
            (this.requireView().findViewById<TextView>(R.id.systemLevelLabel)).unbindText()
            this.requireView().findViewById<TextView>(R.id.systemLevelLabel).text = null
            this.requireView().findViewById<TextView>(R.id.systemLevelLabel).visibility = View.GONE
        }
        // Without a main activity the click does nothing and the button stays enabled.
        this.requireView().findViewById<Button>(R.id.okButton).setOnClickListener {
            val activity = ScreenHelpers.mainActivity(this)
            if (activity != null) {
                // The button is looked up through the activity's view tree and disabled before
                // entering the profile state, so it cannot be pressed a second time.
                activity.findViewById<Button>(R.id.okButton).isEnabled = false
                SupercellId.enterProfileState(activity)
            }
        }
    }
}
