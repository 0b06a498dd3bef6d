/*
 * Shows the friends who play one game system and lets the user donate season passes to them from
 * the shop data. The system comes from the BackStackEntry on the back stack. onViewCreated
 * registers a shop listener and a friends listener, then asks both services for data. Each
 * listener stores its result in a field and calls refreshList, which merges them into displayItems
 * for FriendsAdapter. Friend profiles arrive later through stateObservable and replace the first
 * friend list. The adapter's per-row updaters read donateData back from the fragment, and
 * onDestroyView removes both listeners.
 */
package com.sellerex.id.ui.game.donate

import com.android.billingclient.api.ScreenHelpers
import account.ui.BackButtonFragment
import account.ui.BaseNavigationFragment
import account.ui.HeadLoggedInLandscapeFragment
import account.ui.LandscapeBackFragment
import account.ui.LoggedInHeadFragment
import account.ui.LoggedInNarrowFragment
import accounts.FacebookFriend
import accounts.FriendsData
import accounts.PublicProfile
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CompletableDeferred
import androidx.recyclerview.widget.RecyclerView
import app.assets.setSrcKey
import app.assets.setProfileImage
import app.assets.setTextWithPairs
import app.assets.setTextKey
import app.bind.DensityConstants
import app.clientstate.ShopData
import app.donate.DonateErrorHandler
import app.donate.DonateHeaderRow
import app.donate.FriendRow
import app.donate.NameComparator
import app.donate.NullToEmptyNameComparator
import app.donate.DonateStatus
import app.gamelist.rows.DIVIDER
import app.gamelist.rows.filterPasses
import app.layout.ConstraintLayoutUtils
import app.core.TransitionUtils
import app.ui.AsyncLoader
import app.ui.Either
import app.ui.ErrorRow
import app.ui.FragmentRowAdapter
import app.ui.ItemAdapter
import app.ui.ListItem
import app.ui.SoftValueCache
import app.ui.SpannableHelper
import app.ui.bindTabTitle
import app.ui.failUiWith
import app.ui.getMarginLayoutParams
import app.ui.mapFail
import app.ui.setPaddingInsetUpdater
import app.ui.then
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.IdSystem
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.SubPageTabLayout
import com.sellerex.id.view.WidthAdjustingMultilineButton
import com.sellerex.id.ui.game.GameIconBinder
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Observable
import kotlin.math.roundToInt

class DonateFragment :
    BaseFragment() {

    /**
     * Twenty density-independent pixels converted to pixels; getScrollRange returns it as the
     * header's scroll range.
     */
    private val headerOffset = 20 * DensityConstants.density

    /**
     * Back stack record for this screen; it carries only the game system, which the fragment reads
     * through systemLazy.
     */
    class BackStackEntry(
        val system: IdSystem?
    ):
        BackStack.Entry(), KParcelable {

        override val bodyFragmentClass: Class<out BaseFragment> get() = DonateFragment::class.java

        override fun isBackAllowed() = true

        override fun getPosition(mainActivity: MainActivity, neighborCount: Int, screenWidth: Int, leftMargin: Int): Int {
            // The entry sits one screen width plus a fixed gap to the right: 64dp on small screens
            // and 150dp otherwise. For example, at density 2 with screenWidth 1080 the result is
            // 1080 + 128 = 1208, or 1080 + 300 = 1380.
            return (if (mainActivity.resources.getBoolean(R.bool.isSmallScreen)) {
                (64 * DensityConstants.density).roundToInt()
            } else {
                (150 * DensityConstants.density).roundToInt()
            }) + screenWidth
        }

        override fun getEnterOffset(mainActivity: MainActivity, neighborCount: Int, screenWidth: Int, leftMargin: Int) =
            HeadLoggedInLandscapeFragment.calculateTabWidth(neighborCount, screenWidth, leftMargin)

        override fun getExitOffset(mainActivity: MainActivity, neighborCount: Int, screenWidth: Int, leftMargin: Int) =
            HeadLoggedInLandscapeFragment.calculateEdgeInset(neighborCount, screenWidth, leftMargin)

        /**
         * Wide layouts get the landscape back bar; all other layouts get the plain back button.
         */
        override fun getNavigationFragmentClass(activity: MainActivity): Class<out BaseNavigationFragment> =
            if (ScreenHelpers.isWideLayout(activity.resources)) LandscapeBackFragment::class.java
            else BackButtonFragment::class.java

        /**
         * Wide layout is checked first, so a wide small screen still gets the landscape head.
         */
        override fun getHeadFragmentClass(activity: MainActivity): Class<out BaseFragment> =
            if (ScreenHelpers.isWideLayout(activity.resources)) HeadLoggedInLandscapeFragment::class.java
            else if (com.android.billingclient.api.ScreenHelpers.isSmallScreen(activity.resources)) LoggedInNarrowFragment::class.java
            else LoggedInHeadFragment::class.java

        /**
         * Popping is refused in wide layouts.
         */
        override fun canPop(activity: MainActivity): Boolean {
            return !ScreenHelpers.isWideLayout(activity.resources)
        }

        /**
         * Reads the system in the same order writeToParcel writes it; a null system survives the
         * round trip as null.
         */
        constructor(source: Parcel) : this(
            source.readParcelable<IdSystem>(IdSystem::class.java.classLoader)
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeParcelable(system, flags)
        }

        /**
         * Two entries are equal when their systems are equal, and hashCode agrees by hashing only
         * the system (0 when it is null).
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is BackStackEntry) {
                return other.system == system
            }
            return false
        }

        override fun hashCode(): Int {
            return system?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "BackStackEntry(system=$system)"
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Resolved once, on first access, from the entry registered for this fragment. It is null when
     * that entry is missing, is another type, or holds no system; onStart and onViewCreated both
     * handle that case.
     */
    private val systemLazy by lazy {
        (TransitionUtils.backStackEntry(this) as? BackStackEntry)?.system
    }
    private val system:
                IdSystem?
        get() = systemLazy

    companion object {
        @JvmStatic
        fun buildFriendList(
            donateFragment: DonateFragment,
            facebookFriends: List<FacebookFriend>,
            profiles: List<PublicProfile>,
            systemName: String
        ): List<FriendRow> {
            // Keyed by account; if two profiles share an account, associateBy keeps the last one.
            val scidToProfile = profiles.associateBy {
                it.account
            }
            val common = facebookFriends.mapNotNull { facebookFriend ->
                val scid = facebookFriend.account.scid ?: return@mapNotNull null

                val profile = scidToProfile[facebookFriend.account]
                val gameNickname = profile?.connectedSystems?.find {
                    it.system == systemName
                }
                FriendRow(
                    scid,
                    facebookFriend.name,
                    facebookFriend.image,
                    facebookFriend.relationship,
                    gameNickname?.username
                )
            }
            // Sorting is stable, so the second pass with NameComparator sets the final order. Rows
            // it treats as equal keep the collator-based order from the first pass.
            return common.sortedWith(NullToEmptyNameComparator(SupercellId.getSharedServices().config.collator)).sortedWith(NameComparator)
        }
    }

    /**
     * Asks the shop for its items and the friends repository for its friends. Called after the
     * listeners are registered and again from the error row's retry button.
     */
    private fun stopObserving() {
        SupercellId.getSharedServices().shop.getItems()
        SupercellId.getSharedServices().friendsRepository.getFriends()
    }

    override fun onStart() {
        super.onStart()
        val system = system
        // Without a system the screen cannot work, so it shows a generic error dialog and
        // navigates back when the dialog is closed.
        if (system == null) {
            com.android.billingclient.api.ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("generic") {
                com.android.billingclient.api.ScreenHelpers.mainActivity(this)?.handleBackNavigation()
            }
        } else {
            SupercellId.getSharedServices().analytics.trackScreen("Donate ${system.displayName}")
        }
    }

    /**
     * Removes the same listener instances that onViewCreated added, so their callbacks stop once
     * the view is gone.
     */
    override fun onDestroyView() {
        SupercellId.getSharedServices().shop.removeListener(sharedDataListener)
        SupercellId.getSharedServices().friendsRepository.removeListener(friendsListener)
        super.onDestroyView()
    }

    /**
     * These three fields are shared by the listeners, refreshList and the adapter. displayItems
     * stays null until both donateData and friendsResult are set.
     */
    private var donateData: ShopData? = null
    private var friendsResult: Either<List<FriendRow>, NormalizedError>? = null
    private var displayItems: List<ListItem>? = null

    private val sharedDataListener = { it: ShopData? ->
        val system = system?.name
        if (system != null) {
            // Keeps only the shop data for this system before rebuilding the list.
            // notifyDataSetChanged then rebinds the existing rows so their updaters read the new
            // pass counts.
            donateData = it?.filterPasses(system)
            refreshList()
            (view?.findViewById<RecyclerView>(R.id.friendsList)?.adapter as? FriendsAdapter)?.notifyDataSetChanged()
        }
    }

    private val friendsListener = { result: Either<FriendsData, NormalizedError>? ->
        val system = system?.name
        if (system != null) {
            when (result) {
                is Either.Left -> {
                    // Only friends with a scid who are connected to this system can receive a
                    // donation.
                    val relevantFriends = result.value.friends.filter {
                        (it.account.scid != null) && it.connectedSystems.contains(system)
                    }
                    // Shows rows without nicknames at once, but only when no non-empty friend list
                    // is shown yet. Later updates keep the current rows until the profile lookup
                    // below replaces them.
                    if (friendsResult?.left.isNullOrEmpty()) {
                        friendsResult = Either.Left(buildFriendList(this, relevantFriends, emptyList(), system))
                        refreshList()
                    }
                    // Loads profiles for the relevant friends. Both the success and the failure
                    // callbacks are given the friend list and the system name, and the outcome
                    // reaches friendsResult through the stateObservable callback.
                    stateObservable.load(
                        SupercellId.getSharedServices().socialApi.getProfilesFromAccounts(
                            relevantFriends
                        ).then(
                            DonateProfilesCallback(this, relevantFriends, system)
                        ).mapFail(
                            DonateProfilesFailureCallback(this, relevantFriends, system)
                        )
                    )
                }
                is Either.Right -> {
                    // An error from the repository goes through the same loader as an
                    // already-completed result, so it ends up in friendsResult like a profile
                    // result does.
                    stateObservable.load(CompletableDeferred(result))
                }
                else -> Unit
            }
        }
    }

    /**
     * Stores each loaded friend result and rebuilds the list.
     */
    private val stateObservable = AsyncLoader<Either<List<FriendRow>, NormalizedError>>({ result ->
        friendsResult = result
        refreshList()
    }, { _: Exception ->

    })

    /**
     * Rebuilds displayItems from the two inputs. A friends error wins over a shop error, and
     * either one replaces the whole list with a single ErrorRow. Otherwise the header row comes
     * first, followed by the friend rows.
     */
    private fun refreshList() {
        val friendsResult = friendsResult
        val donateData = donateData
        displayItems = if (friendsResult != null && donateData != null) {
            if (friendsResult is Either.Right) {
                listOf<ListItem>(ErrorRow(friendsResult.value))
            } else {
                val shopItems = donateData.shopItems
                if (shopItems is Either.Right) {
                    listOf<ListItem>(ErrorRow(shopItems.value))
                } else {
                    val friends: List<ListItem> = friendsResult.left ?: emptyList()
                    val rows = ArrayList<ListItem>()
                    // Rows are separated by dividers, except next to error rows
                    friends.forEachIndexed { index, row ->
                        if (index != 0 && row !is ErrorRow && rows.lastOrNull() !is ErrorRow) {
                            // For example, friends [A, B, Err, C] become A, DIVIDER, B, Err, C: a
                            // divider goes between A and B, but not before or after the error row.
                            rows.add(DIVIDER)
                        }
                        rows.add(row)
                    }
                    listOf<ListItem>(DonateHeaderRow.HEADER) + rows
                }
            }
        } else {
            // Until both inputs have arrived, null makes refreshListItems show the progress bar
            // instead of the list.
            null
        }
        refreshListItems()
    }

    /**
     * Switches between the progress bar and the list and passes the current items, possibly null,
     * to the adapter.
     */
    private fun refreshListItems() {
        val displayItems = displayItems
        if (displayItems == null) {
            view?.findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.INVISIBLE
            view?.findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
        }
        (view?.findViewById<RecyclerView>(R.id.friendsList)?.adapter as? FriendsAdapter)?.submitList(displayItems)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val system = system

        if (system != null) {
            // For a system named "X" this builds the key "account_donate_title_X_season_pass".
            val pageTitle = "account_donate_title_${system.name}_${"SEASON_PASS".lowercase(Locale.ENGLISH)}"
            bindTabTitle(requireView().findViewById<SubPageTabLayout>(R.id.toolbar_tabs), pageTitle)
            // Runs before the adapter exists, so it only fills displayItems and sets visibility.
            // The adapter below is then built from those items.
            refreshList()

            requireView().findViewById<RecyclerView>(R.id.friendsList).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.friendsList).let {
                it.layoutManager = LinearLayoutManagerWrapper(context)
            }
            requireView().findViewById<RecyclerView>(R.id.friendsList).let {
                // The adapter is attached before the listeners are registered, so any listener
                // callback finds it.
                it.adapter = FriendsAdapter(this, displayItems ?: emptyList(), system)
            }

            SupercellId.getSharedServices().shop.addListener(sharedDataListener)
            SupercellId.getSharedServices().friendsRepository.addListener(friendsListener)

            // Requests data only after both listeners are registered.
            stopObserving()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_donate, container, false)

    /**
     * Binds the three row kinds: the header with the remaining pass count, friend rows with
     * profile and donate controls, and error rows with a retry button.
     */
    internal class FriendsAdapter(
        fragment: DonateFragment,
        items: List<ListItem>,
        private val system: IdSystem
    ) : FragmentRowAdapter<DonateFragment>(fragment, items) {

        // Game icons are cached by asset name and loaded through localAssets when missing.
        private val iconCache = SoftValueCache<Drawable> { key, callback ->
            SupercellId.getSharedServices().localAssets.loadDrawable(key, DonateDrawableConsumer(callback))
        }

        override fun bindItem(holder: ItemAdapter.ListViewHolder, position: Int, item: ListItem) {
            val view = holder.containerView
            // An empty string stands in when the fragment has no system, so the key and asset
            // names below are still built.
            val system = fragment.system?.name ?: ""
            when {
                item == DonateHeaderRow.HEADER -> {
                    // Kept on the holder and run once at once. It picks a text key by count: 0
                    // gives "no_more", 1 gives "count_one", and anything else gives "count". A
                    // count of 3 for system "X" uses "account_donate_count_X_season_pass", with
                    // "count" set to "3".
                    val updater = { _: Observable?, _: Any? ->
                        val count = fragment.donateData?.let {
                            DonateStatus.getSeasonPasses(it, system)
                        } ?: 0

                        val key = when (count) {
                            0 -> "account_donate_no_more_${system}_${"SEASON_PASS".lowercase(Locale.ENGLISH)}"
                            1 -> "account_donate_count_one_${system}_${"SEASON_PASS".lowercase(Locale.ENGLISH)}"
                            else -> "account_donate_count_${system}_${"SEASON_PASS".lowercase(Locale.ENGLISH)}"
                        }
                        view.findViewById<TextView>(R.id.donateLabel).setTextWithPairs(key, arrayOf("count" to count.toString()), null)
                    }
                    holder.observer = updater
                    updater(null, null)
                }
                item is FriendRow -> {
                    // Marks the row as the start or end of a group when no divider touches it on
                    // that side. In A, DIVIDER, B, Err, C, row B starts a group (a divider comes
                    // before it) but does not end one (Err follows it).
                    ConstraintLayoutUtils.applyRowStyle(view.findViewById<LinearLayout>(R.id.friendContainer),
                        (position == 0) || (items[position - 1] != DIVIDER),
                        (position == items.lastIndex) || (items[position + 1] != DIVIDER),
                        0,
                        0
                    )
                    view.findViewById<ShapeableImageView>(R.id.friendImageView).setProfileImage(item.image)
                    view.findViewById<TextView>(R.id.friendNameLabel).apply {
                        // A friend without a name is shown by the formatted scid in gray instead
                        // of black.
                        text = item.name ?: SpannableHelper.formatSupercellId(item.scid)
                        setTextColor(ContextCompat.getColor(view.context, if (item.name != null) {
                            R.color.black
                        } else {
                            R.color.gray40
                        }))
                    }
                    if (item.gameNickname != null) {
                        // The icon binder gets the holder only through a WeakReference, so a
                        // pending fetch does not keep the holder reachable.
                        iconCache.getOrFetch("AppIcon_${this.system.name}.png", GameIconBinder(item, view, WeakReference(holder)))
                        view.findViewById<TextView>(R.id.friendPlayingNameLabel).text = item.gameNickname
                        view.findViewById<LinearLayout>(R.id.gameNameContainer).visibility = View.VISIBLE
                    } else {
                        view.findViewById<LinearLayout>(R.id.gameNameContainer).visibility = View.GONE
                    }
                    view.findViewById<LinearLayout>(R.id.friendContainer).setOnClickListener {
                        com.android.billingclient.api.ScreenHelpers.mainActivity(fragment)?.pushEntryWithCallback(
                            PublicProfileFragment.BackStackEntry(
                                null,
                                IdSocialAccount.Scid(item.scid),
                                item.name,
                                item.image,
                                item.relationship,
                                null,
                                false,
                                null
                            ),
                            null
                        )
                    }
                    view.findViewById<Button>(R.id.donateButton).setOnClickListener {
                        // Opens the donate dialog. The callback sends the donation for this
                        // friend's scid, and DonateErrorHandler handles any failure on the
                        // fragment's UI.
                        com.android.billingclient.api.ScreenHelpers.mainActivity(fragment)?.showDonateDialog(this.system.name, item.name ?: "", this.system.displayName) {
                            val scid = item.scid
                            val system = fragment.system?.name
                            if (system != null) {
                                SupercellId.getSharedServices().shop.donate(system, scid).failUiWith(fragment, DonateErrorHandler)
                            }
                        }
                    }
                    view.findViewById<ImageView>(R.id.donatePendingIcon).let {
                        it.setSrcKey("pass_${system}.png", true)
                    }

                    // Recomputes the button state from the fragment's current donateData. The
                    // button is enabled only while at least one pass is left. If the friend
                    // already has a pass, the button and separator are hidden and the pending
                    // label and icon are shown in their place.
                    val updater = { _: Observable?, _: Any? ->
                        val canDonate = fragment.donateData?.let {
                            DonateStatus.getSeasonPasses(it, system) > 0
                        } ?: false
                        val hasPass = fragment.donateData?.let { DonateStatus.hasSeasonPass(it, system, item.scid) } ?: false
                        with(view.findViewById<Button>(R.id.donateButton)) {
                            isEnabled = canDonate
                        }
                        view.findViewById<Button>(R.id.donateButton).visibility = if (hasPass) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        view.findViewById<View>(R.id.buttonSeparator).visibility = if (hasPass) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        view.findViewById<TextView>(R.id.donatePending).visibility = if (hasPass) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        view.findViewById<ImageView>(R.id.donatePendingIcon).visibility = if (hasPass) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    holder.observer = updater
                    updater(null, null)
                }
                item is ErrorRow -> {
                    // Error rows get their own padding and margins: top margin 0 and bottom margin
                    // equal to the list's horizontal padding.
                    view.setPaddingInsetUpdater(12, false, R.id.body)
                    view.findViewById<LinearLayout>(R.id.errorContainer).let { container ->
                        container.getMarginLayoutParams()?.topMargin = 0
                        container.getMarginLayoutParams()?.bottomMargin = container.context.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                        container.requestLayout()
                    }
                    // Retry logs a click event and asks both services for data again; the new
                    // results arrive through the registered listeners.
                    view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener {
                        SupercellId.getSharedServices().analytics.trackEvent(
                            "Donate ${this.system.displayName}",
                            "click",
                            null
                        )
                        fragment.stopObserving()
                    }
                }
            }
        }

    }

    /**
     * The list, toolbar wrapper and headerOffset are handed to BaseFragment through these
     * overrides.
     */
    override fun getRecyclerView(): RecyclerView? {
        return view?.findViewById(R.id.friendsList)
    }

    override fun getHeaderView(): View? {
        return view?.findViewById<FrameLayout>(R.id.toolbar_wrapper)
    }

    override fun getScrollRange(): Float {
        return headerOffset
    }

}
