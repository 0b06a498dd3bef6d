package com.sellerex.id.ui.invitefriends.friends

import account.ui.BackButtonFragment
import account.ui.BaseNavigationFragment
import account.ui.LandscapeBackFragment
import account.ui.OkDialogFragment
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.assets.setTextKey
import app.ui.ItemAdapter
import app.ui.ListItem
import app.ui.failUiWith
import app.ui.successUiWith
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import zenlelin.AddAllDialogAction
import zenlelin.AddAllErrorHandler
import zenlelin.AddAllRow
import zenlelin.FriendRow

/**
 * The host game's own friends (SupercellId.getZenleLin) who are not friends here yet: each can be
 * added, or all at once through the add all row.
 */
internal class ZenleLinFragment : BaseFragment() {

    /** The rows shown, null until the friends are loaded. */
    var friends: List<ListItem>? = null
        private set

    private val adapter = FriendsAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_zenle_lin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ZenleLinFragment.adapter
        }
        val ingameFriends = SupercellId.getZenleLin().toList()
        SupercellId.getSharedServices().socialApi.getZenleLin(ingameFriends).successUiWith(this) { fragment, entries ->
            val rows = entries.filter { it.profile.relationship !is IdRelationshipStatus.Acquaintance.Friends }.map {
                FriendRow(it.appAccount ?: "", it.username, it.realname, it.imageUrl, it.isFacebookFriend, it.profile, false)
            }
            fragment.updateFriendsList(if (rows.isEmpty()) rows else listOf(AddAllRow(rows.size, true)) + rows)
        }
    }

    fun updateFriendsList(rows: List<ListItem>) {
        friends = rows
        adapter.items = rows
        adapter.notifyDataSetChanged()
    }

    class FriendsAdapter(val fragment: ZenleLinFragment) : ItemAdapter(emptyList()) {
        override fun bindItem(holder: ListViewHolder, position: Int, item: ListItem) {
            val view = holder.containerView
            when (item) {
                is AddAllRow -> view.findViewById<TextView>(R.id.add_all_text).setTextKey("ingame_friends_btn_add_all")
                    .also { view.setOnClickListener {
                    val dialog = OkDialogFragment.Builder("ingame_friends_add_all_heading", "ingame_friends_add_all_btn_ok", "ingame_friends_add_all_btn_cancel").build()
                    dialog.setOkCallback(AddAllDialogAction(this))
                    ScreenHelpers.mainActivity(fragment)?.showDialog(dialog, "popupDialog")
                } }
                is FriendRow -> {
                    view.findViewById<TextView>(R.id.friend_name).text = item.displayName
                    view.findViewById<TextView>(R.id.friend_username).text = item.distinctUsername
                    view.findViewById<TextView>(R.id.friend_add_button).apply {
                        setTextKey("ingame_friends_btn_add")
                        setOnClickListener {
                            // The row leaves the list whether the request went out or failed.
                            SupercellId.getSharedServices().friendsRepository.sendFriendRequest(item.socialAccount, null)
                                .successUiWith(fragment) { f, _ -> f.updateFriendsList(f.friends.orEmpty() - item) }
                                .failUiWith(fragment, AddAllErrorHandler(item))
                        }
                    }
                }
            }
        }
    }

    /** Pushed over the invite friends screen, with its head and navigation. */
    class BackStackEntry : BackStack.Entry() {
        override val bodyFragmentClass: Class<out BaseFragment>
            get() = ZenleLinFragment::class.java

        override fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> =
            InviteFriendsFragment.BackStackEntry().getHeadFragmentClass(mainActivity)

        override fun getNavigationFragmentClass(mainActivity: MainActivity): Class<out BaseNavigationFragment> =
            if (ScreenHelpers.isWideLayout(mainActivity.resources)) LandscapeBackFragment::class.java else BackButtonFragment::class.java

        override fun isBackAllowed() = true

        override fun getPosition(mainActivity: MainActivity, height: Int, keyboardHeight: Int, safeAreaBottom: Int): Int =
            InviteFriendsFragment.BackStackEntry().getPosition(mainActivity, height, keyboardHeight, safeAreaBottom)

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {}

        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel): BackStackEntry = BackStackEntry()

            override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
        }
    }
}
