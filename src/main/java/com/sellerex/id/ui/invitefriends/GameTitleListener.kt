/*
 * Sets the in-game friends title once a game name arrives, holding the fragment only weakly so the
 * pending callback does not keep it alive. A null name becomes an empty string.
 */
package com.sellerex.id.ui.invitefriends

import android.widget.TextView

import com.sellerex.id.R

import java.lang.ref.WeakReference

import app.assets.setTextWithPairs

class GameTitleListener(private val reference: WeakReference<InviteFriendsFragment>) : (String?) -> Unit {
    override fun invoke(game: String?) {
        reference.get()?.let {
            it.view?.findViewById<TextView>(R.id.invite_ingame_friends_title)?.let {
                it.setTextWithPairs(
                    "account_invite_friends_ingame_title",
                    arrayOf("game" to game.orEmpty()),
                    null
                )
            }
        }
    }
}
