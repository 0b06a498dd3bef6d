package com.sellerex.id.ui.ingame.invite

import accounts.FacebookFriend
import accounts.PublicProfile
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import app.assets.setTextKey
import app.ui.Either
import app.ui.mapFail
import app.ui.subscribeUiWith
import app.ui.successUiWith
import app.ui.then
import app.ui.thenAsync
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import app.core.TransitionUtils

/**
 * In-game screen that invites friends to play: the host opens it with the invite's type and
 * payload, the player picks friends from the list and each pick is sent as an invite
 * (v3/friends.inviteToPlay). The host hears which invites went out and which failed.
 */
internal class IngameInviteToPlayFragment : BaseFragment() {

    private var friends: List<Pair<IdSocialAccount, String>> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_ingame_invite_to_play, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<android.widget.TextView>(R.id.invite_to_play_title).setTextKey("ingame_invite_to_play_heading")
        view.findViewById<ListView>(R.id.invite_to_play_list).setOnItemClickListener { _, _, position, _ ->
            friends.getOrNull(position)?.let { invite(it.first) }
        }
        // The names come from the friends' full profiles; without them the list names stay.
        SupercellId.getSharedServices().friendsRepository.getFriends().thenAsync { data ->
            SupercellId.getSharedServices().socialApi.getFullProfiles(data.friends.map { it.account }, null)
                .then(ProfilesLoadedLambda(this, data.friends))
                .mapFail(InviteFailedLambda(this, data.friends))
        }.successUiWith(this) { fragment, items ->
            @Suppress("UNCHECKED_CAST")
            fragment.showFriends(((items as Either.Left<*>).value as List<Pair<IdSocialAccount, String>>))
        }
    }

    private fun showFriends(items: List<Pair<IdSocialAccount, String>>) {
        friends = items
        view?.findViewById<ListView>(R.id.invite_to_play_list)?.adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items.map { it.second })
    }

    private fun invite(account: IdSocialAccount) {
        val entry = TransitionUtils.backStackEntry(this) as? BackStackEntry ?: return
        SupercellId.getSharedServices().socialApi.post(
            "v3/friends.inviteToPlay",
            mapOf(
                "scid" to account.scid,
                "appAccount" to account.appAccount?.account,
                "app" to account.appAccount?.app?.toKey(),
                "type" to entry.type,
                "payload" to entry.payload,
            )
        ).then { SupercellId.getSharedServices().socialApi.handleResponse(it) }.subscribeUiWith(
            this,
            { _, _ -> SupercellId.invitedToPlay(listOf(account)) },
            { _, _ -> SupercellId.inviteToPlayFailed(listOf(account)) }
        )
    }

    companion object {
        /**
         * One (account, name) item per invitable friend, named as in its loaded profile, else as
         * in the friends list.
         */
        fun buildFriendItems(fragment: IngameInviteToPlayFragment, invitedProfiles: List<*>, profiles: List<*>): List<Pair<IdSocialAccount, String>> =
            invitedProfiles.filterIsInstance<FacebookFriend>().map { friend ->
                val name = profiles.filterIsInstance<PublicProfile>().firstOrNull { it.account == friend.account }?.name
                friend.account to (name ?: friend.name ?: friend.account.scid ?: friend.account.appAccount?.account ?: "")
            }
    }

    /** The in-game panel of the add friends entry, with the host's invite type and payload. */
    class BackStackEntry(val type: String, val payload: String) : IngameAddFriendsFragment.BackStackEntry() {

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = IngameInviteToPlayFragment::class.java

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeString(payload)
        }

        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel): BackStackEntry = BackStackEntry(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
        }
    }
}
