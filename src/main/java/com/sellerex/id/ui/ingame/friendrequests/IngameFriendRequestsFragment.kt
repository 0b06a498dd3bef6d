package com.sellerex.id.ui.ingame.friendrequests

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.messages.MessagesFriendsFragment
import com.sellerex.id.R
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment

/**
 * In-game screen for the received friend requests (with accept and decline): the messages friends
 * page, shown in the in-game panel that the add friends screen opens it from.
 */
internal class IngameFriendRequestsFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_ingame_friend_requests, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.friend_requests_container, MessagesFriendsFragment())
                .commit()
        }
    }

    /**
     * Same head, navigation and panel geometry as the add friends entry; only the body differs.
     */
    class BackStackEntry : IngameAddFriendsFragment.BackStackEntry() {

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = IngameFriendRequestsFragment::class.java

        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel): BackStackEntry = BackStackEntry()

            override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
        }
    }
}
