/*
 * Builds a modal screen that lists saved and shared accounts so the user can switch to one,
 * connect one, forget one, or start a new login or registration. When the view is created, the
 * fragment collects local accounts and, outside maintenance mode, shared accounts. It then starts
 * a cached-profile load and a remote full-profile fetch, and passes their results to
 * ProfileSelectorUpdater and ProfileSelectorUpdateAction. updateAccounts groups accounts by scid
 * and builds typed rows in a fixed section order. It hands them to showProfiles, which stores them
 * in profileRows and submits them to ProfileListAdapter. The adapter binds each row type to its
 * layout and wires its clicks to back-stack pushes, token logins and confirm dialogs.
 */
package com.sellerex.id.ui.profileselector

import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.assets.setSrcKey
import app.assets.setProfileImage
import app.assets.setTextKey
import app.bind.DensityConstants
import app.clientstate.LoadCachedProfiles
import app.clientstate.ProfileRepository
import app.core.TransitionUtils
import app.icons.IconDrawableBuilder
import app.icons.PathIcon
import app.id.profileselector.ForgetAccountAction
import app.id.profileselector.ProfileSelectorRefreshAction
import app.id.profileselector.ProfileSelectorUpdateAction
import app.id.profileselector.ProfileSelectorUpdater
import app.id.profileselector.RemoveSavedAccountAction
import app.ui.FragmentRowAdapter
import app.ui.ImageUtils
import app.ui.ItemAdapter
import app.ui.ListItem
import app.ui.TabTouchListener
import app.ui.TopListItem
import app.ui.SpannableHelper
import app.ui.success
import app.ui.subscribeUiWith
import app.ui.successUiWith
import app.ui.task
import app.ui.then
import account.ui.LogoutConfirmDialog
import account.ui.OkDialogFragment
import accounts.PublicProfile
import com.google.android.material.imageview.ShapeableImageView
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.sellerex.id.IdAccount
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.tokenlogin.TokenLoginFlowFragment
import com.sellerex.id.util.KParcelable
import com.sellerex.id.view.EdgeAntialiasingImageView
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.log10
import kotlinx.coroutines.CompletableDeferred

class ProfileSelectorFragment : BaseFragment() {
    /**
     * Last inputs given to updateAccounts, kept on the fragment so they outlive view recreation.
     */
    internal var localAccounts: List<IdAccount> = emptyList()
    internal var sharedAccounts: List<IdAccount> = emptyList()
    internal var connectedProfiles: Map<String, PublicProfile> = emptyMap()
    /**
     * Current list rows; null means nothing has been built yet, which showProfiles renders as the
     * progress bar instead of the list.
     */
    internal var profileRows: List<ListItem>? = null

    /**
     * Row for a scid that has shared accounts and a loaded profile but no connection to the
     * current game and no local account; it may gather several shared accounts under one scid.
     */
    data class NotBoundProfileRow(
            val accounts: List<IdAccount>,
            val scid: String,
            val name: String?,
            val image: ProfileImage,
            val connectedGames: List<String>
    ) : ListItem {
        /**
         * Derives the row from a loaded profile; toSet keeps the first occurrence of each system
         * name in order, so a profile listing the same game twice shows a single icon.
         */
        constructor(scid: String, accounts: List<IdAccount>, profile: PublicProfile) : this(
                accounts,
                scid,
                profile.name,
                profile.image,
                profile.connectedSystems.map { it.system }.toSet().toList()
        )

        override val viewType: Int = R.layout.fragment_profile_selector_not_bound_profile_row_view
        /**
         * The first account with a non-null email wins; it stays null when no account has one.
         */
        val email: String? = accounts.map { it.email }.filterNotNull().firstOrNull()
        val phone: String? = accounts.map { it.phone }.filterNotNull().firstOrNull()
        /**
         * Skips empty tokens, so a list whose tokens are all empty yields null and clicks fall
         * back to a login entry.
         */
        val scidToken: String? = accounts.map { it.scidToken }.firstOrNull { it.isNotEmpty() }
        /**
         * Email is preferred; a phone is shown only when no email exists, formatted by
         * formatPhoneNumber.
         */
        val identifier: String? = email ?: phone?.formatPhoneNumber()

        /**
         * Compares every displayed field plus the token; scid itself is not compared here.
         */
        override fun isSameItem(other: ListItem): Boolean {
            return other is NotBoundProfileRow &&
                    name == other.name &&
                    image == other.image &&
                    identifier == other.identifier &&
                    connectedGames == other.connectedGames &&
                    scidToken == other.scidToken
        }

        /**
         * Matches on scid alone.
         */
        override fun isContentSame(other: ListItem): Boolean {
            return other is NotBoundProfileRow && scid == other.scid
        }
    }

    /**
     * Row for a scid that either has a local account or is shared and connected to the current
     * game; it carries that game's username and score when a connection exists.
     */
    data class ProfileRow(
            val localAccount: IdAccount?,
            val sharedAccounts: List<IdAccount>,
            val scid: String,
            val name: String?,
            val image: ProfileImage,
            val username: String?,
            val score: Int?,
            val scoreDigits: Int
    ) : ListItem {
        /**
         * Builds the row from optional game-connection and profile data: a missing profile gives a
         * null name and ProfileImage.Empty, and a missing connection gives a null username and
         * score.
         */
        constructor(
                scid: String,
                localAccount: IdAccount?,
                sharedAccounts: List<IdAccount>,
                system: IdConnectedSystem?,
                profile: PublicProfile?,
                scoreDigits: Int
        ) : this(
                localAccount,
                sharedAccounts,
                scid,
                profile?.name,
                profile?.image ?: ProfileImage.Empty,
                system?.username,
                system?.score,
                scoreDigits
        )

        override val viewType: Int = R.layout.fragment_profile_selector_profile_row_view
        /**
         * The token comes only from shared accounts, never from localAccount, so it is used by the
         * fallback paths of the click handler.
         */
        val scidToken: String? = sharedAccounts.mapNotNull { it.scidToken }.firstOrNull { it.isNotEmpty() }
        /**
         * A local account's email or phone takes priority over any shared account's; the shared
         * lists are scanned only when the local value is null.
         */
        val email: String? = localAccount?.email ?: sharedAccounts.map { it.email }.filterNotNull().firstOrNull()
        val phone: String? = localAccount?.phone ?: sharedAccounts.map { it.phone }.filterNotNull().firstOrNull()
        val identifier: String? = email ?: phone?.formatPhoneNumber()

        /**
         * Compares the displayed fields name, image, username, identifier and score; scid is
         * compared in isContentSame.
         */
        override fun isSameItem(other: ListItem): Boolean {
            return other is ProfileRow &&
                    name == other.name &&
                    image == other.image &&
                    username == other.username &&
                    identifier == other.identifier &&
                    score == other.score
        }

        override fun isContentSame(other: ListItem): Boolean {
            return other is ProfileRow && scid == other.scid
        }
    }

    /**
     * Header shown as the first titled row of the list; its view is itself the TextView.
     */
    data class HeaderFirstItemRow(val titleKey: String) : ListItem {
        override val viewType: Int = R.layout.fragment_profile_selector_list_header

        override fun isSameItem(other: ListItem): Boolean {
            return other is HeaderFirstItemRow && this.titleKey == other.titleKey
        }

        override fun isContentSame(other: ListItem): Boolean {
            return other is HeaderFirstItemRow && other.titleKey == this.titleKey
        }
    }

    data class SectionHeaderRow(val titleKey: String) : ListItem {
        override val viewType: Int = R.layout.list_item_section_header

        override fun isSameItem(other: ListItem): Boolean {
            return other is SectionHeaderRow && this.titleKey == other.titleKey
        }

        override fun isContentSame(other: ListItem): Boolean {
            return other is SectionHeaderRow && other.titleKey == this.titleKey
        }
    }

    /**
     * Singleton rows: isSameItem is always true and isContentSame holds only for the same
     * instance.
     */
    object FooterRow : ListItem {
        override val viewType: Int = R.layout.fragment_profile_selector_list_footer

        override fun isSameItem(other: ListItem) = true

        override fun isContentSame(other: ListItem) = other === this
    }

    /**
     * Footer offering to authenticate without a listed account; its label gets a trailing arrow
     * image from ImageSuffixSpanner.
     */
    object PlayingWithoutScidFooterRow : ListItem {
        override val viewType: Int = R.layout.fragment_profile_selector_list_playing_without_supercell_id_footer

        override fun isSameItem(other: ListItem) = true

        override fun isContentSame(other: ListItem) = other === this
    }

    /**
     * RegisterFlowRow and LoginFlowRow share one layout, and bindItem sets the icon, label and
     * click target for each.
     */
    object RegisterFlowRow: ListItem {
        override val viewType: Int = R.layout.fragment_profile_selector_login_flow_row_view

        override fun isSameItem(other: ListItem) = true

        override fun isContentSame(other: ListItem) = other === this
    }

    object LoginFlowRow: ListItem {
        override val viewType: Int = R.layout.fragment_profile_selector_login_flow_row_view

        override fun isSameItem(other: ListItem) = true

        override fun isContentSame(other: ListItem) = other === this
    }

    object SpaceRow : ListItem {
        override val viewType: Int = R.layout.list_item_space

        override fun isSameItem(other: ListItem) = true

        override fun isContentSame(other: ListItem) = other === this
    }

    /**
     * Binds each row type to its recycled view. Views are reused, so every branch resets what it
     * shows and replaces its click listeners on each bind.
     */
    internal class ProfileListAdapter(fragment: ProfileSelectorFragment, rows: List<ListItem>) :
        FragmentRowAdapter<ProfileSelectorFragment>(fragment, rows) {
        /**
         * Single-entry cache of (score digit count, measured pixel width). The initial (0, 0) pair
         * matches a digit count of 0, whose text would be empty and measure 0 anyway.
         */
        private var scoreWidthCache: Pair<Int, Int> = Pair(0, 0)

        /**
         * Dispatches on the row: object rows are matched by identity and data-class rows by type.
         */
        override fun bindItem(holder: ItemAdapter.ListViewHolder, position: Int, item: ListItem) {
            val view = holder.containerView
            when (item) {
                PlayingWithoutScidFooterRow -> {
                    // Renders the localized label with ImageSuffixSpanner, which adds the arrow
                    // image after the text.
                    view.findViewById<TextView>(
                        R.id.authentication
                    )
                        .setTextKey("switch_another_account_btn", ImageSuffixSpanner
                    )

                    view.findViewById<TextView>(
                        R.id.authentication
                    ).setOnClickListener {
                        SupercellId.getSharedServices().analytics.trackEvent("Saved Credentials", "click")

                        // The click is ignored when the fragment is no longer attached to a
                        // MainActivity.
                        val mainActivity = fragment.activity as? MainActivity ?: return@setOnClickListener
                        mainActivity.pushEntryWithCallback(AuthenticationFragment.BackStackEntry(true), null)
                    }
                }
                // Opens a login entry marked as a first login, independent of whether this screen
                // was opened for a forced login.
                FooterRow -> {
                    view.findViewById<WidthAdjustingMultilineButton>(R.id.loginWithAnotherIdButton).setOnClickListener {
                        SupercellId.getSharedServices().analytics.trackEvent("Saved Credentials", "click")

                        val mainActivity = fragment.activity as? MainActivity ?: return@setOnClickListener
                        mainActivity.pushEntryWithCallback(mainActivity.createLoginEntry(firstLogin = true), null)
                    }
                }
                is SectionHeaderRow -> {
                    view.findViewById<TextView>(R.id.title).setTextKey(item.titleKey, null)
                }
                is HeaderFirstItemRow -> {
                    // The layout root is the title TextView, so the key is set on the view itself;
                    // a non-TextView root is left untouched.
                    view.apply {
                        (view as? TextView)?.setTextKey(item.titleKey, null)
                    }
                }
                // Registration row: sets icon and label, then pushes a registration entry on
                // click.
                RegisterFlowRow -> {
                    view.apply {
                        findViewById<ImageView>(R.id.iconView).setSrcKey("account_switcher_icon_register.png", true)
                        findViewById<TextView>(R.id.labelView).setTextKey("switch_other_accounts_register", null)
                        findViewById<ConstraintLayout>(R.id.buttonView).apply {
                            setOnClickListener {
                                SupercellId.getSharedServices().analytics.trackEvent("Saved Credentials", "click")

                                (fragment.activity as? MainActivity)?.let { mainActivity ->
                                    mainActivity.pushEntryWithCallback(mainActivity.createRegistrationEntry(null), null)
                                }
                            }

                            // Stores Unit under the register id as a marker on the shared button
                            // view; LoginFlowRow sets its own id, so a recycled view carries tags
                            // from every row type it has shown.
                            setTag(R.id.register, Unit)
                        }
                    }
                }
                LoginFlowRow -> {
                    view.apply {
                        findViewById<ImageView>(R.id.iconView).setSrcKey("account_switcher_icon_login.png", true)
                        findViewById<TextView>(R.id.labelView).setTextKey("switch_other_accounts_login", null)
                        findViewById<ConstraintLayout>(R.id.buttonView).apply {
                            setOnClickListener {
                                // Passes on whether this screen was opened for a forced login, so
                                // the login entry keeps that mode.
                                SupercellId.getSharedServices().analytics.trackEvent("Saved Credentials", "click")

                                (fragment.activity as? MainActivity)?.let { mainActivity ->
                                    mainActivity.pushEntryWithCallback(mainActivity.createLoginEntry(null, fragment.isForcedLogin()), null)
                                }
                            }

                            setTag(R.id.loginButton, Unit)
                        }
                    }
                }
                is NotBoundProfileRow -> {
                    view.apply {
                        findViewById<ShapeableImageView>(R.id.sharedAvatarImageView).setProfileImage(item.image)
                        findViewById<TextView>(R.id.sharedProfileName).apply {
                            // Without a profile name, the formatted scid is shown in grey instead
                            // of the name in black.
                            text = item.name ?: SpannableHelper.formatSupercellId(item.scid)
                            setTextColor(ContextCompat.getColor(context, if (item.name != null) R.color.black else R.color.gray40))
                        }

                        findViewById<TextView>(R.id.sharedIdentifierLabel).text = item.identifier

                        // Pixel size of each connected-game icon, used for views created below.
                        val dimens = context.resources.getDimensionPixelSize(R.dimen.ingame_friend_list_game_icon_size)

                        val gameIcons = findViewById<LinearLayout>(R.id.gameIcons)
                        // Reuses existing icon views in the recycled row. Example: 3 existing
                        // icons and 1 game reuse the first and remove 2; 0 icons and 2 games
                        // create 2.
                        val imageViews = (0 until gameIcons.childCount)
                            .mapNotNull { gameIcons.getChildAt(it) }
                            .filterIsInstance<ImageView>()
                        item.connectedGames.forEachIndexed { index, connectedSystemName ->
                            val imageView = imageViews.getOrElse(index) {
                                ImageView(this.context).apply {
                                    layoutParams = ViewGroup.MarginLayoutParams(dimens, dimens).apply {
                                        marginStart = (4 * DensityConstants.density).toInt()
                                    }
                                    view.findViewById<LinearLayout>(R.id.gameIcons).addView(this)
                                }
                            }

                            imageView.setSrcKey("AppIcon_$connectedSystemName.png", true)
                        }

                        // imageViews was captured before any additions, so dropping the first
                        // connectedGames.size entries removes only surplus old icons.
                        imageViews.drop(item.connectedGames.size).forEach {
                            findViewById<LinearLayout>(R.id.gameIcons).removeView(it)
                        }

                        findViewById<ConstraintLayout>(R.id.sharedProfileAccountView).setOnClickListener {
                            SupercellId.getSharedServices().analytics.trackEvent("Shared Credentials", "click")

                            val mainActivity = fragment.activity as? MainActivity ?: return@setOnClickListener
                            // With a non-empty token, and when config.isDorbeVel is false, a token
                            // login flow starts with its last flag false. Otherwise a login entry
                            // is prefilled with the row's email and phone and rememberMe set to
                            // true.
                            mainActivity.pushEntryWithCallback(
                                if (item.scidToken != null && !SupercellId.getSharedServices().config.isDorbeVel) {
                                    TokenLoginFlowFragment.BackStackEntry(item.email, item.phone, item.scidToken, false)
                                } else {
                                    mainActivity.createLoginEntry(
                                        IdLoginDetails(
                                            item.email,
                                            item.phone,
                                            true,
                                            false,
                                        )
                                    )
                                },
                                null
                            )
                        }
                    }
                }
                is ProfileRow -> {
                    view.apply {

                        // Current game name selects both the game icon and the score icon assets.
                        val gameName = SupercellId.getSharedServices().config.game

                        findViewById<ShapeableImageView>(R.id.avatarImageView).setProfileImage(item.image)

                        findViewById<TextView>(R.id.profileName).apply {
                            text = item.name ?: SpannableHelper.formatSupercellId(item.scid)
                            setTextColor(ContextCompat.getColor(context, if (item.name != null) R.color.black else R.color.gray40))
                        }

                        // The game username wins over the local appAccount; the nickname line is
                        // hidden when both are null or blank.
                        val nickname = item.username ?: item.localAccount?.appAccount
                        findViewById<LinearLayout>(R.id.systemNicknameContainer)
                            .visibility = if (nickname?.isNotBlank() == true) View.VISIBLE else View.GONE

                        findViewById<ImageView>(R.id.gameIconView).setSrcKey("AppIcon_$gameName.png", true)
                        findViewById<TextView>(R.id.systemNicknameLabel).text = nickname

                        findViewById<TextView>(R.id.identifierLabel).text = item.identifier

                        // Three cases: a local account, shared accounts only, or neither, in which
                        // case the click does nothing.
                        findViewById<ConstraintLayout>(R.id.profileAccountView).setOnClickListener {
                            if (item.localAccount != null) {
                                SupercellId.getSharedServices().analytics.trackEvent("Saved Credentials", "click")

                                // A local account without an error and with a non-empty token is
                                // loaded directly and the panel dismissed. Any error or an empty
                                // token shows the login_expired dialog and then starts a fresh
                                // login.
                                if (item.localAccount.error.isNullOrEmpty() && item.localAccount.scidToken.isNotEmpty()) {
                                    SupercellId.loadAccount(item.email, item.phone, item.localAccount.scidToken, true)
                                    SupercellId.dismiss()
                                } else {
                                    (fragment.activity as? MainActivity)?.let { mainActivity ->
                                        mainActivity.showErrorMessageDialog("login_expired", null)
                                    }
                                    (fragment.activity as? MainActivity)?.let { mainActivity ->
                                        mainActivity.pushEntryWithCallback(
                                            if (item.scidToken != null && !SupercellId.getSharedServices().config.isDorbeVel) {
                                                // item.scidToken comes from shared accounts only, so
                                                // a row with just a local account reaches
                                                // createLoginEntry, using that account's rememberMe.
                                                TokenLoginFlowFragment.BackStackEntry(item.email, item.phone, item.scidToken, true)
                                            } else {
                                                mainActivity.createLoginEntry(
                                                    IdLoginDetails(
                                                        item.email,
                                                        item.phone,
                                                        item.localAccount.rememberMe,
                                                        false,
                                                    )
                                                )
                                            },
                                            null
                                        )
                                    }
                                }
                            } else if (item.sharedAccounts.isNotEmpty()) {
                                // Shared-only rows follow the same token-or-login choice as
                                // NotBoundProfileRow, but pass true as the token flow's last flag.
                                SupercellId.getSharedServices().analytics.trackEvent("Shared Credentials", "click")

                                val mainActivity = fragment.activity as? MainActivity ?: return@setOnClickListener
                                mainActivity.pushEntryWithCallback(
                                    if (item.scidToken != null && !SupercellId.getSharedServices().config.isDorbeVel) {
                                        TokenLoginFlowFragment.BackStackEntry(item.email, item.phone, item.scidToken, true)
                                    } else {
                                        mainActivity.createLoginEntry(
                                            IdLoginDetails(
                                                item.email,
                                                item.phone,
                                                true,
                                                false,
                                            )
                                        )
                                    },
                                    null
                                )
                            }
                        }

                        // Builds the delete icon as a filled circle with a stroked cross drawn
                        // over it, both sized in density-scaled units.
                        findViewById<ImageView>(R.id.deleteAccountCross).apply {
                            val size = 28 * DensityConstants.density

                            val circlePath = Path().apply {
                                // The oval is laid out in a 28 by 28 box in density-independent
                                // units and then scaled, matching the size computed above.
                                addOval(RectF(0.0f, 0.0f, 28.0f, 28.0f), Path.Direction.CCW)
                                com.google.android.material.internal.DpPath.scaleByDensity(this)
                            }
                            val circlePaint = Paint().apply {
                                isAntiAlias = true
                                style = Paint.Style.FILL
                            }
                            val circlePart = IconDrawableBuilder.build(
                                    context, R.color.gray80, circlePaint, circlePath, circlePaint)

                            val crossPath = Path().apply {
                                // Two diagonal strokes that cross near the centre of the 28-unit
                                // circle.
                                com.google.android.material.internal.DpPath.moveTo(this, 18.7057, 9.29412)
                                com.google.android.material.internal.DpPath.lineTo(this, 9.29397, 18.7059)
                                com.google.android.material.internal.DpPath.moveTo(this, 18.7057, 18.7059)
                                com.google.android.material.internal.DpPath.lineTo(this, 9.29397, 9.29397)
                                com.google.android.material.internal.DpPath.scaleByDensity(this)
                            }
                            val crossPaint = Paint().apply {
                                isAntiAlias = true
                                style = Paint.Style.STROKE
                                strokeCap = Paint.Cap.SQUARE
                                // Stroke width scales with density, like the paths, so the cross
                                // keeps its proportions on every screen.
                                strokeWidth = 2 * DensityConstants.density
                            }
                            val crossPart = IconDrawableBuilder.build(
                                    context, R.color.gray95, crossPaint, crossPath, crossPaint)

                            // Combines both parts into one drawable of size by size pixels.
                            setImageDrawable(PathIcon("DeleteRowButton", size, size, circlePart, crossPart))
                        }

                        // Forgetting the account that is currently signed in asks for logout
                        // confirmation; every other row asks to remove the saved entry.
                        findViewById<ImageView>(R.id.deleteAccountButton).setOnClickListener {
                            if (item.localAccount != null) {
                                // Only reached for rows with a local account while an account is
                                // signed in.
                                SupercellId.getSharedServices().account?.let { currentAccount ->
                                    if (
                                        (if (currentAccount.supercellId.isNotEmpty()) {
                                            // Matches by scid when the current account has one,
                                            // otherwise by email. Example: an empty current scid
                                            // with equal emails still counts as the current
                                            // account.
                                            currentAccount.supercellId to item.localAccount.supercellId
                                        } else {
                                            currentAccount.email to item.localAccount.email
                                        }).run { first == second }
                                    ) {
                                        SupercellId.getSharedServices().analytics.trackEvent("Saved Credentials", "click")

                                        (fragment.activity as? MainActivity)?.let { mainActivity ->
                                            val dialog = LogoutConfirmDialog()
                                            dialog.arguments = (dialog.arguments ?: Bundle()).apply {
                                                putString("titleKey", "account_confirm_heading")
                                                putString("textKey", "account_confirm_description")
                                                putString("okButtonKey", "account_confirm_btn_confirm")
                                                putString("cancelButtonKey", "account_confirm_btn_cancel")
                                            }
                                            // Confirmation runs ForgetAccountAction on the local
                                            // account.
                                            dialog.onConfirmListener2 = ForgetAccountAction(item.localAccount)
                                            mainActivity.showDialog(dialog, "popupDialog")
                                        }
                                        // Ends the handler so the generic forget dialog below is
                                        // not shown as well.
                                        return@setOnClickListener
                                    }
                                }
                            }

                            // The analytics label reflects whether the row has shared accounts,
                            // whatever its local account is.
                            if (item.sharedAccounts.isNotEmpty()) {
                                SupercellId.getSharedServices().analytics.trackEvent("Shared Credentials", "click")
                            } else {
                                SupercellId.getSharedServices().analytics.trackEvent("Saved Credentials", "click")
                            }

                            (fragment.activity as? MainActivity)?.let { mainActivity ->
                                val dialog = OkDialogFragment.Builder(
                                    "switch_forget_confirm_heading",
                                    "switch_forget_confirm_btn_confirm",
                                    "switch_forget_confirm_btn_cancel"
                                )
                                    .apply { text = "switch_forget_confirm_description" }
                                    .build()
                                // OK removes this row's saved data through
                                // RemoveSavedAccountAction, which receives the fragment and the
                                // whole row.
                                dialog.onOkClick = RemoveSavedAccountAction(
                                        fragment,
                                        item
                                )
                                mainActivity.showDialog(dialog, "popupDialog")
                            }
                        }

                        // Rows without a score hide the score container; rows with one get a
                        // minimum width so scores line up in a column.
                        item.score?.let { itemScore ->
                            findViewById<TextView>(R.id.scoreTextView).apply {
                                text = itemScore.toString()

                                // Measures a run of zeros as long as the longest score, so every
                                // row reserves the same width. The cache avoids measuring it again
                                // while the digit count stays the same.
                                val scoreWidth = paint.let { paint ->
                                    val cacheItem = scoreWidthCache.takeIf { (cachedScoreDigits, _) -> cachedScoreDigits == item.scoreDigits }

                                    // A hit needs only an equal digit count; the measured width is
                                    // reused with this view's paint.
                                    if (cacheItem != null) {
                                        cacheItem.second
                                    } else {
                                        // Width of a run of zeros as wide as the longest score
                                        val scoreText = (0 until item.scoreDigits).map { "0" }.joinToString("")
                                        // Width is rounded up to whole pixels. Example:
                                        // scoreDigits 3 measures "000".
                                        val scoreWidth = ceil(paint.measureText(scoreText)).toInt()
                                        scoreWidthCache = item.scoreDigits to scoreWidth
                                        scoreWidth
                                    }
                                }

                                // The width is a minimum, so a score longer than scoreDigits can
                                // still widen the view.
                                minimumWidth = scoreWidth
                            }
                            findViewById<ImageView>(R.id.scoreIconView).setSrcKey("score_icon_$gameName.png", true)
                            findViewById<LinearLayout>(R.id.scoreContainer).visibility = View.VISIBLE
                        } ?: run{
                            findViewById<LinearLayout>(R.id.scoreContainer).visibility = View.GONE
                        }
                    }
                }
            }
        }

        /**
         * Text transformer that appends two spaces and turns the last one into an arrow image,
         * keeping one plain space between the text and the arrow.
         */
        private object ImageSuffixSpanner : (TextView, String) -> CharSequence {
            override fun invoke(textView: TextView, text: String): CharSequence {
                return SpannableStringBuilder().apply {
                    append(text)
                    append("  ")
                    // With no context the text keeps its two trailing spaces and no image.
                    textView.context?.let { context ->
                        setSpan(
                                ImageSpan(
                                        context,
                                        ImageUtils.createArrowBitmap(context),
                                        ImageSpan.ALIGN_BOTTOM,
                                ),
                                length - 1,
                                length,
                                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }
    }

    /**
     * Back-stack entry for this screen; only isForcedLogin is parcelled, and the other members are
     * fixed values.
     */
    data class BackStackEntry(val isForcedLogin: Boolean = false) : BackStack.Entry(), KParcelable {
        override val bodyFragmentClass: Class<out BaseFragment> = ProfileSelectorFragment::class.java
        /**
         * Panel position is one third of the screen width, whatever the panel width.
         */
        override fun getPosition(mainActivity: MainActivity, screenWidth: Int, screenHeight: Int, panelWidth: Int): Int =
                screenWidth * 1 / 3

        override fun isModal(mainActivity: MainActivity): Boolean {
            return true
        }

        val persistent: Boolean = true

        override fun getHeadFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> = ProfileSelectorHeadFragment::class.java

        /**
         * Back is not allowed, so leaving this screen depends on its own actions.
         */
        override fun isBackAllowed(): Boolean = false

        /**
         * Writes the flag as 1 or 0; createFromParcel reads it back as any non-zero value meaning
         * true.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isForcedLogin) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            /**
             * Parcelable creator, exposed as a static field through JvmField.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry =
                        BackStackEntry(source.readInt() != 0)

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Inflates the body layout without attaching it; the head layout comes from
     * ProfileSelectorHeadFragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_profile_selector, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets up the tab, shows the cached rows or the spinner, attaches the adapter, then starts
     * loading account data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.saved_logins)?.apply {
            setBackgroundResource(R.drawable.tab_button_single)

            findViewById<RelativeLayout>(R.id.tab_icon)
                    .setBackgroundResource(R.drawable.tab_icon_shadows)
            findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left)
                    .setSrcKey("tab_icon_id.png", true)

            findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)
                    .setSrcKey("tab_icon_gear.png", true)

            findViewById<TextView>(R.id.tab_title)
                    .setTextKey("switch_heading", null)

            setOnTouchListener(TabTouchListener(this))
        }

        // On a first creation profileRows is null, so the spinner shows. The adapter is not
        // attached yet, so submitList here has no effect; the adapter built below starts with
        // these same rows.
        showProfiles(
            profileRows
        )

        view.findViewById<RecyclerView>(R.id.profileList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(this@ProfileSelectorFragment.context)
            // The adapter is built with the stored rows, so a recreated view shows the last list
            // at once.
            adapter = ProfileListAdapter(
                this@ProfileSelectorFragment,
                profileRows ?: emptyList()
            )
        }

        context?.let { context ->
            val scanLocalAccounts = SupercellId.getAccounts().toList()
            // Shared accounts are skipped in maintenance mode or when the activity is not a
            // MainActivity.
            val sharedAccounts = (activity as? MainActivity)?.let {
                if (!it.isMaintenanceMode()) SupercellId.getSharedServices().sharedAccountList else null
            } ?: emptyList()

            // The same scid can appear in both lists; later steps dedupe or group by scid.
            val allAccounts = scanLocalAccounts + sharedAccounts

            // With no accounts at all, no load starts and navigateIfNoAccounts decides where to
            // go.
            if (allAccounts.isEmpty()) {
                navigateIfNoAccounts()
            } else {
                // Unique scids, so each profile is requested once.
                val allAccountsIds = allAccounts.map { it.supercellId }.toSet().toList()

                // Cached profiles are loaded first and passed to ProfileSelectorUpdater on the UI
                // side.
                task(
                    LoadCachedProfiles(
                        context,
                        allAccountsIds,
                    )
                ).successUiWith(
                    this,
                    ProfileSelectorUpdater(scanLocalAccounts, sharedAccounts)
                )

                (activity as? MainActivity)?.let { mainActivity ->
                    if (!mainActivity.isMaintenanceMode()) {
                        // Any account's non-empty token is used for the remote request, whichever
                        // list it came from.
                        val token = allAccounts.map { it.scidToken }.firstOrNull { it.isNotEmpty() }
                        val profilesTask = if (token != null) {
                            val profilesPromise = allAccounts.map { it.supercellId }.toSet().toList().let { ids ->
                                SupercellId.getSharedServices().socialApi.getFullProfiles(
                                        ids.map { IdSocialAccount.Scid(it) },
                                    token
                                )
                            }
                            // Every returned profile with a scid is stored in
                            // ProfileRepository.profileCache.
                            profilesPromise.success { profiles -> profiles.forEach { profile -> profile.account.scid?.let { ProfileRepository.profileCache[it] = profile } } }
                            // Keys profiles by scid; profiles without one map to an empty key,
                            // which is then removed, so they never reach the rows.
                            profilesPromise.then { profiles -> profiles.associateBy { it.account.scid ?: "" } - "" }
                        } else {
                            // Without a token the profile request fails straight away
                            CompletableDeferred<Map<String, PublicProfile>>().also {
                                // With no usable token the task fails at once with
                                // IllegalArgumentException instead of making a request.
                                it.completeExceptionally(IllegalArgumentException())
                            }
                        }
                        // Success goes to ProfileSelectorUpdateAction, and
                        // ProfileSelectorRefreshAction is passed as the completion handler.
                        profilesTask.subscribeUiWith(
                            this,
                            ProfileSelectorUpdateAction(scanLocalAccounts, sharedAccounts)
                            , complete = ProfileSelectorRefreshAction
                        )
                    }
                }
            }
        }
    }

    /**
     * True only when the config has a game account token, this is not a forced login, and the
     * current account is missing or its canShowProfile is not true.
     */
    fun isLoginFlowRequired(): Boolean {
        val hasLaunchTokens: Boolean = SupercellId.getSharedServices().config.hasGameAccountToken
        val currentAccount: IdAccount? = SupercellId.getSharedServices().account

        return hasLaunchTokens && (!isForcedLogin() && currentAccount?.canShowProfile != true)
    }

    /**
     * Redirects away from an empty selector. It does nothing when any ProfileRow exists, and also
     * when login is required but only not-bound rows exist.
     */
    fun navigateIfNoAccounts() {
        val profiles = profileRows
        val hasProfiles = profiles != null && profiles.any { item -> item is ProfileRow }
        val hasNotBoundProfiles = profiles != null && profiles.any { item -> item is NotBoundProfileRow }

        // profileRows is still null when called from onViewCreated, so hasProfiles is false and
        // the redirect runs.
        if (!hasProfiles) {

            // Login required and nothing to show: opens authentication instead.
            if (isLoginFlowRequired() && !hasNotBoundProfiles) {
                (activity as? MainActivity)?.pushEntry(AuthenticationFragment.BackStackEntry(false))
            } else {
                // With login flow required and only not-bound rows, neither branch runs and the
                // screen stays.
                if (!isLoginFlowRequired()) {
                    (activity as? MainActivity)?.let { mainActivity ->
                        mainActivity.pushEntry(mainActivity.createLoginEntry(firstLogin = isForcedLogin()))
                    }
                }
            }
        }
    }

    /**
     * Reads this fragment's back-stack entry; a missing entry counts as not forced.
     */
    fun isForcedLogin(): Boolean = (TransitionUtils.backStackEntry(this) as BackStackEntry?)?.isForcedLogin ?: false


    /**
     * Single entry point for the list: stores the rows and switches between spinner and list
     * before submitting.
     */
    fun showProfiles(rows: List<ListItem>?) {
        profileRows = rows

        // INVISIBLE rather than GONE, so the hidden view keeps its layout space.
        if (rows == null) {
            view?.findViewById<View>(R.id.profileList)?.visibility = View.INVISIBLE
            view?.findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.profileList)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
        }
        (view?.findViewById<RecyclerView>(R.id.profileList)?.adapter as? ProfileListAdapter)?.submitList(rows)
    }

    /**
     * Rebuilds all rows from the given accounts and profiles, then shows them.
     */
    fun updateAccounts(accounts: List<IdAccount>, sharedAccounts: List<IdAccount>, connectedProfiles: Map<String,
            PublicProfile>) {
        this.localAccounts = accounts
        this.sharedAccounts = sharedAccounts
        this.connectedProfiles = connectedProfiles

        // Keyed by scid; when two local accounts share a scid, the later one wins.
        val localAccountsMap = accounts.associateBy { it.supercellId }
        // Shared accounts are grouped, so one scid keeps all its shared accounts.
        val sharedAccountsMap = sharedAccounts.groupBy { it.supercellId }

        val currentGame = SupercellId.getSharedServices().config.game

        // For each loaded profile, its first connection to the current game, or null when it has
        // none.
        val profileConnections = connectedProfiles.mapValues { (_, profile) ->
            profile.connectedSystems.firstOrNull { it.system == currentGame }
        }

        // Shared scids whose profile is connected to the current game become ProfileRows, even
        // without a local account.
        val remainingSharedProfileKeys = sharedAccountsMap.keys.filter { profileConnections[it] != null }
        // Set plus list gives a set, so a scid both local and shared appears once. Example: local
        // {A}, shared {A, B}, B connected: rows for A and B.
        val remainingLocalProfileKeys = localAccountsMap.keys + remainingSharedProfileKeys

        // Shared scids with a loaded profile, no link to this game and no local account. Example:
        // shared C whose profile links only another game becomes a not-bound row.
        val remainingNotBoundProfileKeys = sharedAccountsMap.keys.filter { profileConnections[it] == null &&
                !localAccountsMap.containsKey(it) && connectedProfiles.containsKey(it)}

        // mapNotNull drops any scid whose accounts or profile lookup returns null.
        val remainingNotBoundProfileRows = remainingNotBoundProfileKeys.mapNotNull { scid ->
            NotBoundProfileRow(
                scid,
                sharedAccountsMap[scid] ?: return@mapNotNull null,
                connectedProfiles[scid] ?: return@mapNotNull null,
            )
        }

        // Every list starts with TopListItem.
        var newProfileRows: List<ListItem> = listOf(TopListItem)

        // The connect section appears only when login is required and not-bound rows exist; the
        // tab title is set to match.
        if (isLoginFlowRequired() && remainingNotBoundProfileRows.isNotEmpty()){
            val collator = SupercellId.getSharedServices().config.collator

            // sortedWith is stable, so the second sort decides the order by plain name comparison
            // with null names first. The collator and identifier order only breaks ties among
            // equal names.
            newProfileRows = newProfileRows + HeaderFirstItemRow("switch_heading_connect") +
                    remainingNotBoundProfileRows.sortedWith(
                            NotBoundNameCollatorComparator(collator).thenBy(collator) { it.identifier ?: "" }
                    ).sortedWith(
                            NotBoundNameComparator
                    ) + SpaceRow

            view?.findViewById<View>(R.id.saved_logins)?.findViewById<TextView>(R.id.tab_title)?.setTextKey("switch_heading_connect", null)
        }else {
            view?.findViewById<View>(R.id.saved_logins)?.findViewById<TextView>(R.id.tab_title)?.setTextKey("switch_heading_switch", null)
        }

        if (remainingLocalProfileKeys.isNotEmpty()) {
            // Every row gets the same scoreDigits, taken from the largest absolute score among all
            // game connections. Examples: max 999 gives 3, 1000 gives 4, 0 gives 1, and no scores
            // gives 0.
            val remainingProfiles = remainingLocalProfileKeys.map { scid ->
                ProfileRow(
                    scid,
                    localAccountsMap[scid],
                    sharedAccountsMap[scid] ?: emptyList(),
                    profileConnections[scid],
                    connectedProfiles[scid],
                    profileConnections.values.mapNotNull { connection ->
                        connection?.score?.let { score -> abs(score) }
                    }.maxOrNull()?.let { maxScore -> maxOf(1, ceil(log10(maxScore.toDouble() + 1)).toInt()) } ?: 0,
                )
            }

            // The profile section title is a section header when the connect section sits above
            // it, otherwise the first-item header.
            newProfileRows = newProfileRows +
                    (if (isLoginFlowRequired() && remainingNotBoundProfileRows.isNotEmpty())
                                SectionHeaderRow("switch_switch_heading")
                            else
                                HeaderFirstItemRow("switch_heading_switch")
                            ) +
                    remainingProfiles.run {
                        val collator = SupercellId.getSharedServices().config.collator
                        // Same two-pass sort as the not-bound rows: the final order follows the
                        // name, and collator and identifier order settle ties.
                        this.sortedWith(ProfileNameCollatorComparator(collator).thenBy(collator) { it.identifier ?: "" })
                            .sortedWith(ProfileNameComparator)
                    } + SpaceRow
        }

        // The other-accounts header and login row are always appended; the register row is added
        // only when login is required.
        newProfileRows = newProfileRows +
                SectionHeaderRow("switch_other_accounts_heading") +
                        LoginFlowRow
        if(isLoginFlowRequired()) newProfileRows = newProfileRows + RegisterFlowRow

        // showProfiles stores the rows, so navigateIfNoAccounts and later view recreations see
        // them.
        showProfiles(newProfileRows)
    }

    /**
     * Head panel paired with this screen through BackStackEntry.getHeadFragmentClass; it only
     * inflates its layout.
     */
    class ProfileSelectorHeadFragment : BaseFragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
        ): View =
            inflater.inflate(R.layout.fragment_profile_selector_head, container, false)

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    /**
     * Orders profile rows by name with the given collator, treating a null name as empty.
     */
    private class ProfileNameCollatorComparator(private val comparator: Comparator<in String>) :
            Comparator<ProfileRow> {
        override fun compare(o1: ProfileRow, o2: ProfileRow) = comparator.compare(o1.name ?: "", o2.name ?: "")
    }

    /**
     * Natural string order on names, with null before any name, as compareValues does.
     */
    private object ProfileNameComparator : Comparator<ProfileRow> {
        override fun compare(o1: ProfileRow, o2: ProfileRow) = compareValues(o1.name, o2.name)
    }

    /**
     * Collator order on not-bound row names, a null name counting as empty.
     */
    private class NotBoundNameCollatorComparator(private val comparator: Comparator<in String>) :
            Comparator<NotBoundProfileRow> {
        override fun compare(o1: NotBoundProfileRow, o2: NotBoundProfileRow) = comparator.compare(o1.name ?: "", o2.name ?: "")
    }

    /**
     * Natural name order for not-bound rows, null names first.
     */
    private object NotBoundNameComparator : Comparator<NotBoundProfileRow> {
        override fun compare(o1: NotBoundProfileRow, o2: NotBoundProfileRow) = compareValues(o1.name, o2.name)
    }

    override fun onResume() {
        super.onResume()

        SupercellId.getSharedServices().analytics
    }
}

/**
 * Formats a phone number for display, or returns it unchanged when parsing fails.
 */
private fun String.formatPhoneNumber(): String {
    try {
        val phoneUtil = PhoneNumberUtil.getInstance()
        // The region "ZZ" is unknown in libphonenumber, so only numbers in international form with
        // a leading plus parse; others throw and are returned as they are.
        val phoneNumber = phoneUtil.parse(this, "ZZ")
        // Wraps the number in Unicode left-to-right embedding and pop characters so the digits
        // keep their order inside right-to-left text.
        return "\u202A" + phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) + "\u202C"
    } catch (err: NumberParseException) {
        // inputs not from valid telephone numbers cannot be formatted...
        return this
    }
}
