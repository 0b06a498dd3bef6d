/*
 * Builds the general settings page and keeps it in step with the shared profile repository. The
 * profile observer is added in onResume and removed in onPause, so the tag, nickname and
 * name-change button colour only refresh while the page is resumed. onResume also sets both
 * privacy switches from the current profile. Switch clicks send profile updates through two
 * AsyncLoaders, whose failure handlers show the error and reset the switch from the server
 * profile. onViewCreated wires every button and hides the help entry when there is nowhere to send
 * it.
 */
package app.subscriptions

import account.ui.DialogButton
import account.ui.LogoutConfirmDialog
import account.ui.TabSelectableFragment
import accounts.SetProfileResponse
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.clientstate.ProfileState
import app.ui.AsyncLoader
import app.ui.SpannableHelper
import app.ui.failUiWith
import com.android.billingclient.api.ScreenHelpers
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.faq.FaqFragment
import com.sellerex.id.ui.tutorial.TutorialFragment
import com.sellerex.id.view.Switch
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.net.MalformedURLException
import java.net.URL
import java.util.Date

/**
 * A fragment for General settings page.
 */
internal class GeneralSettingsFragment : TabSelectableFragment() {
    /**
     * Runs on each repository change while registered. It does nothing if the view is gone or the
     * state is null, because it calls requireView.
     */
    private val profileObserver = { profileState: ProfileState? ->
        if (view != null && profileState != null) run {
            // Prefers the formatted scid; if there is none, it falls back to the app account
            // string, which may also be null.
            requireView().findViewById<TextView>(R.id.tag_text_view).text =
                    profileState.profile.account.scid?.let(SpannableHelper::formatSupercellId)
                            ?: profileState.profile.account.appAccount?.account
            requireView().findViewById<TextView>(R.id.nickname_text_view).text =
                    profileState.profile.name
            // Grey means renaming is still locked. If nameChangeAllowed is later than now,
            // compareTo is negative, so the button goes grey; otherwise it uses the blue text
            // colour.
            requireView().findViewById<Button>(R.id.change_name_button).setTextColor(
                    ContextCompat.getColor(
                            requireView().findViewById<Button>(R.id.change_name_button).context,
                            if (Date().compareTo(profileState.profile.nameChangeAllowed) < 0) R.color.gray80 else R.color.text_blue))
        }
    }

    /**
     * On failure this shows the error and sets the switch back to the server's view. A server
     * forcedOfflineStatus of true means the switch is off. A missing server profile also leaves it
     * off.
     */
    private val onlineStatusUpdater : AsyncLoader<SetProfileResponse> = AsyncLoader(
        onSuccess = {}, onFail = {
            ScreenHelpers.mainActivity(this)?.showErrorDialog(it)
            requireView().findViewById<Switch>(R.id.onlineStatusSwitch).isChecked =
                    ((SupercellId.getSharedServices().profileRepository.value)?.serverProfile?.forcedOfflineStatus
                            ?.not() ?: false)
        })

    /**
     * Works the same way as the online-status loader, but reads blockIncomingFriendRequests, so
     * blocked or unknown means the switch is unchecked.
     */
    private val friendRequestsUpdater : AsyncLoader<SetProfileResponse> = AsyncLoader(
        onSuccess = {}, onFail = {
            ScreenHelpers.mainActivity(this)?.showErrorDialog(it)
            requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch).isChecked =
                    ((SupercellId.getSharedServices().profileRepository.value)?.serverProfile?.blockIncomingFriendRequests
                        ?.not() ?: false)
        })

    override fun onTabSelected() {
        // Only the analytics service is accessed; nothing is recorded here.
        SupercellId.getSharedServices().analytics
    }

    /**
     * Only inflates the layout. All lookups and listeners are set in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_settings_general_page, container, false)

        return rootView
    }

    override fun onPause() {
        // The observer is removed before the superclass pauses, so no profile updates arrive while
        // paused.
        SupercellId.getSharedServices().profileRepository.removeListener(profileObserver)
        super.onPause()
    }

    /**
     * The listener is added after super.onResume. The switches are then set straight from the
     * repository's current value, which keeps them right even if no change event fires.
     */
    override fun onResume() {
        super.onResume()
        SupercellId.getSharedServices().profileRepository.addListener(profileObserver)

        val profileState = (SupercellId.getSharedServices().profileRepository.value)
        val profile = profileState?.profile
        if (profile != null) {
            // The profile stores the negative flags, so they are inverted: forcedOfflineStatus =
            // true leaves the online switch unchecked.
            val isOnline = profile.forcedOfflineStatus.not()
            val isAllowRequests = profile.blockIncomingFriendRequests.not()

            requireView().findViewById<Switch>(R.id.onlineStatusSwitch).setChecked(isOnline)
            requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch).setChecked(isAllowRequests)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The version string and the config suffix are joined with a space.
        requireView().findViewById<TextView>(R.id.versionLabel).text =
            "Version ${SupercellId.getVersionString()} ${SupercellId.getSharedServices().config.versionSuffix}"
        requireView().findViewById<TextView>(R.id.contact_detail_label).text = SupercellId.getSharedServices().account?.emailOrPhoneNumber()

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.logoutButton)
                .setOnClickListener {
                    SupercellId.getSharedServices().analytics
                            .trackEvent("Settings", "click")

                    // The dialog is shown under the "popupDialog" tag, and its confirm listener
                    // only records an analytics event.
                    ScreenHelpers.mainActivity(this)?.showDialog(LogoutConfirmDialog.newInstance().apply {
                        onConfirmListener = {
                            SupercellId.getSharedServices().analytics
                                    .trackEvent("Settings", "click")
                        }
                    }, "popupDialog")
                }

        requireView().findViewById<Button>(R.id.change_name_button).setOnClickListener {
            val profileState = (SupercellId.getSharedServices().profileRepository.value)
            val profile = profileState?.profile

            // Renaming is only offered once the current time has reached nameChangeAllowed. With
            // no profile loaded, the error branch runs.
            if ((profile != null) && (Date().compareTo(profile.nameChangeAllowed) >= 0)) {
                SupercellId.getSharedServices().analytics
                        .trackEvent("Settings", "click")

                ScreenHelpers.mainActivity(this)?.showDialog(EditNicknameDialog().apply {
                    // The current nickname is only passed as an argument when the profile has one.
                    profile.name?.let { nickname ->
                        arguments = Bundle().apply { putString("currentNicknameKey", nickname) }
                    }
                    // Only a positive button with non-null input leads to a profile update.
                    // Cancelling or empty input does nothing.
                    resultCallback = { _, btn, input ->
                        if (btn == DialogButton.POSITIVE && input != null) {
                            SupercellId.getSharedServices().analytics.trackEvent("Edit nickname dialog",
                                    "click")
                            // A failed name update is sent to ExceptionReporter on the main
                            // activity. If there is no activity, nothing is shown.
                            SupercellId.getSharedServices().profileRepository
                                    .updateProfile(name = input)
                                    .failUiWith(ScreenHelpers.mainActivity(this@GeneralSettingsFragment)) { activity, e -> activity?.let { ExceptionReporter(it, e) } }
                        }
                    }
                }, "popupDialog")
            } else {
                // This runs both while renaming is locked and when no profile is loaded.
                ScreenHelpers.mainActivity(this)?.showErrorMessageDialog("cannot_change_nickname", null)
            }
        }

        requireView().findViewById<FrameLayout>(R.id.infoButtonSupercellId).setOnClickListener {
            SupercellId.getSharedServices().analytics.trackEvent("Settings", "click")
            // Pushes the tutorial entry with false as its flag, while the FAQ entry below passes
            // true.
            ScreenHelpers.mainActivity(this)?.pushEntryWithCallback(TutorialFragment.BackStackEntry(false), null)
        }

        requireView().findViewById<FrameLayout>(R.id.infoButtonFaq).setOnClickListener {
            SupercellId.getSharedServices().analytics.trackEvent("Settings", "click")

            ScreenHelpers.mainActivity(this)?.pushEntryWithCallback(FaqFragment.BackStackEntry(true), null)
        }

        requireView().findViewById<FrameLayout>(R.id.infoButtonTutorial).setOnClickListener {
            SupercellId.getSharedServices().analytics.trackEvent("Settings", "click")
            ScreenHelpers.mainActivity(this)?.let { ScreenHelpers.openUrl(it, "https://youtu.be/VymLtGx_itc") }
        }

        requireView().findViewById<Switch>(R.id.onlineStatusSwitch).setOnClickListener{
            // The switch's checked state is read when the click is handled, and that value is what
            // gets sent and tracked.
            val enabled = requireView().findViewById<Switch>(R.id.onlineStatusSwitch).isChecked
            SupercellId.getSharedServices().analytics
                .trackEvent("Settings", "click", null, if (enabled) 1L else 0L)
            if (this.view != null) {
                onlineStatusUpdater.loadWithDelay {
                    // The stored flag is the inverse of the switch: online means
                    // forcedOfflineStatus = false.
                    SupercellId.getSharedServices().profileRepository
                        .updateProfile(forcedOfflineStatus = enabled.not())
                }
            }
        }

        requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch).setOnClickListener{
            val enabled = requireView().findViewById<Switch>(R.id.receiveFriendRequestsSwitch).isChecked
            SupercellId.getSharedServices().analytics
                .trackEvent("Settings", "click", null, if (enabled) 1L else 0L)
            if (this.view != null) {
                friendRequestsUpdater.loadWithDelay {
                    SupercellId.getSharedServices().profileRepository
                        .updateProfile(blockIncomingFriendRequests = enabled.not())
                }
            }
        }

        // Chooses the help action. The self-help portal wins if it is available. Otherwise the
        // configured game help link is used, but only if it parses as a URL. If neither applies,
        // the value is null and the help entry is hidden.
        val infoHelpClick: (() -> Unit)? = if (SupercellId.isSelfHelpPortalAvailable()) {
            {
                // After opening the portal, the main activity is dismissed without animation.
                SupercellId.openSelfHelpPortal()
                ScreenHelpers.mainActivity(this)?.let(SupercellId::dismissWithoutAnimation)
            }
        } else {
            val gameHelpLink = SupercellId.getSharedServices().config.gameHelpLink
            // A link without a protocol, such as "help page", makes URL throw
            // MalformedURLException, so it counts as invalid.
            val isValidLink = gameHelpLink != null && try {
                URL(gameHelpLink)
                true
            } catch (ex : MalformedURLException) {
                false
            }
            if (isValidLink) {
                {
                    ScreenHelpers.mainActivity(this)?.let {
                        // The config is read again here. The !! relies on the link that was
                        // checked above still being set.
                        ScreenHelpers.openUrl(it, SupercellId.getSharedServices().config.gameHelpLink!!)
                    }
                }
            } else {
                null
            }
        }

        if (infoHelpClick != null) {
            requireView().findViewById<FrameLayout>(R.id.infoButtonHelp).setOnClickListener {
                SupercellId.getSharedServices().analytics
                        .trackEvent("Settings", "click")

                infoHelpClick()
            }
        } else {
            // The spacer is hidden together with the button, so no empty gap is left.
            requireView().findViewById<View>(R.id.infoSpacerHelp).setVisibility(View.GONE)
            requireView().findViewById<FrameLayout>(R.id.infoButtonHelp).setVisibility(View.GONE)
        }

        requireView().findViewById<FrameLayout>(R.id.infoButtonTermsOfService)
                .setOnClickListener {
                    // The terms URL is looked up on each click. If it is missing, the click does
                    // nothing and no event is recorded.
                    SupercellId.getSharedServices().localAssets.getString("account_settings_info_tos_url")?.let { url ->
                        SupercellId.getSharedServices().analytics
                                .trackEvent("Settings", "click")
                        ScreenHelpers.mainActivity(this)?.let { ScreenHelpers.openUrl(it, url) }
                    }
                }

        requireView().findViewById<FrameLayout>(R.id.infoButtonPrivacyPolicy)
                .setOnClickListener {
                    // The privacy URL works the same way: no URL means no event and nothing opens.
                    SupercellId.getSharedServices().localAssets.getString("account_settings_info_pp_url")?.let { url ->
                        SupercellId.getSharedServices().analytics
                                .trackEvent("Settings", "click")
                        ScreenHelpers.mainActivity(this)?.let { ScreenHelpers.openUrl(it, url) }
                    }
                }
    }
}

/**
 * A function object that shows an exception in the activity's error dialog. It serves as the
 * failure handler for nickname updates.
 */
private object ExceptionReporter: (MainActivity, Exception)->Unit{
    override fun invoke(p1: MainActivity, p2: Exception) {
        p1.showErrorDialog(p2)
    }

}
