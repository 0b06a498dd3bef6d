/*
 * Runs onboarding as a paged flow of three or four pages built by the page factory objects, then
 * ends it by replacing the main back stack. The profile, the entries to restore and the skipIntro
 * and showInviteFriends flags all come from the BackStackEntry that TransitionUtils.backStackEntry
 * returns for this fragment. onActivityCreated may jump past the first pages, and goToNextPage
 * moves through the FlowPager until the last page, where it calls setBackStack instead. The entry
 * writes itself to a Parcel in a fixed order, and CREATOR reads the fields back in that same
 * order.
 */
package com.sellerex.id.ui.onboarding

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import androidx.viewpager.widget.FlowPager
import account.ui.FocusClearingFragment
import app.core.TransitionUtils
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.util.KParcelable

class OnboardingFlowFragment : FlowFragment() {

    /**
     * Runs once at construction: a null or empty profile name falls back to
     * sharedServices.nickname(), otherwise the name itself is used.
     */
    val profileKey : Deferred<String> = run {
        val profileName = getProfile()?.name
        if (profileName.isNullOrEmpty()) {
            // Both branches wrap the value in an already completed CompletableDeferred, so
            // awaiting profileKey never suspends. When the nickname is also missing, orEmpty makes
            // the value an empty string rather than null.
            CompletableDeferred(SupercellId.getSharedServices().nickname().orEmpty())
        } else {
            CompletableDeferred(profileName!!)
        }
    }

    /**
     * A plain property getter would be named getPageFactories and clash with the override below,
     * so the getter gets a separate JVM name.
     */
    @get:JvmName("pageFactoriesValue")
    private val pageFactories: Array<() -> FocusClearingFragment> by lazy {
        // The entry is read lazily on first use. listOfNotNull drops the fourth factory when
        // showInviteFriends is false or no entry exists, so the array has 3 pages, or 4 with
        // invites.
        listOfNotNull<() -> FocusClearingFragment>(
            FirstPageFactory,
            SecondPageFactory,
            ThirdPageFactory,
            if ((TransitionUtils.backStackEntry(this) as OnboardingFlowFragment.BackStackEntry?)?.showInviteFriends == true) FourthPageFactory else null
        ).toTypedArray()
    }

    override fun getPageFactories() = pageFactories

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //Skip to correct page if needed
        val profileName = getProfile()?.name
        if (!profileName.isNullOrEmpty()) {
            // Index 2 is ThirdPageFactory's profile page, so a profile that already has a name
            // skips both the intro and nickname pages. The !! throws if the view or pager is
            // missing.
            view?.findViewById<FlowPager>(R.id.flowPager)!!.currentItem = 2
        } else {
            val skipIntro = (TransitionUtils.backStackEntry(this) as OnboardingFlowFragment.BackStackEntry?)?.skipIntro ?: false
            if (skipIntro) {
                // Index 1 is the nickname page, so only the intro is skipped. A missing entry
                // counts as false.
                view?.findViewById<FlowPager>(R.id.flowPager)!!.currentItem = 1
            }
        }
    }

    /**
     * The last index is pageFactories.size - 1, which is 2 for three pages and 3 for four. With
     * three pages, a profile that jumped to index 2 ends the flow on its next step.
     */
    override fun goToNextPage() {
        //Are we going to show the main page
        if (view?.findViewById<FlowPager>(R.id.flowPager)!!.currentItem == pageFactories.size - 1) {
            // On the last page the flow ends by replacing the back stack with the saved entries,
            // or a single ProfileFragment entry when there are none; a null result from ScreenHelpers.mainActivity
            // skips this.
            com.android.billingclient.api.ScreenHelpers.mainActivity(this)?.apply {
                //Set the backstack
                setBackStack(
                    *((TransitionUtils.backStackEntry(this@OnboardingFlowFragment) as OnboardingFlowFragment.BackStackEntry?)?.backStackEntries
                        ?: listOf<BackStack.Entry>(ProfileFragment.BackStackEntry())).toTypedArray()
                )
            }
        } else {
            super.goToNextPage()
        }
    }

    /**
     * Returns null when no entry is found for this fragment.
     */
    fun getProfile() : IdProfile? = (TransitionUtils.backStackEntry(this) as OnboardingFlowFragment.BackStackEntry?)?.profile

    class BackStackEntry(
        val profile : IdProfile,
        val backStackEntries : List<BackStack.Entry>,
        val skipIntro : Boolean,
        val showInviteFriends : Boolean
    ) : FlowFragment.BackStackEntry(), KParcelable {
        override val bodyFragmentClass: Class<out BaseFragment> = OnboardingFlowFragment::class.java

        /**
         * The add-friends key is passed only when showInviteFriends is set, matching whether the
         * fourth page is built.
         */
        override fun createHeadFragment(mainActivity: MainActivity): BaseFragment =
            FlowFragment.FlowHeadFragment.newInstance(
                "onboarding_top_area_nickname",
                "onboarding_top_area_avatar",
                if (showInviteFriends) "onboarding_top_area_add_friends" else null,
                false
            )

        /**
         * A modal entry that also refuses back navigation, so the flow ends only through
         * goToNextPage's setBackStack.
         */
        override fun isModal(mainActivity: MainActivity): Boolean = true

        override fun describeContents() = 0

        /**
         * The write order must match createFromParcel's read order exactly. Each boolean is stored
         * as one byte, 1 or 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(profile, flags)
            dest.writeList(backStackEntries)
            dest.writeByte((if(skipIntro) 1 else 0).toByte())
            dest.writeByte((if(showInviteFriends) 1 else 0).toByte())
        }

        override fun isBackAllowed() = false

        override fun toString() = "BackStackEntry(profile=$profile, backStackEntries=$backStackEntries, " +
                "skipIntro=$skipIntro, showInviteFriends=$showInviteFriends)"

        /**
         * Equality compares all four constructor properties. hashCode uses the same fields, so
         * equal entries hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BackStackEntry) return false

            if (profile != other.profile) return false
            if (backStackEntries != other.backStackEntries) return false
            if (skipIntro != other.skipIntro) return false
            if (showInviteFriends != other.showInviteFriends) return false

            return true
        }

        override fun hashCode(): Int {
            var result = profile.hashCode()
            result = 31 * result + backStackEntries.hashCode()
            // For example, with skipIntro true and showInviteFriends false, the result is ((p*31 +
            // l)*31 + 1)*31 + 0, where p and l are the profile and list hashes.
            result = 31 * result + (if (skipIntro) 1 else 0)
            result = 31 * result + (if (showInviteFriends) 1 else 0)
            return result
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry {
                    return BackStackEntry(
                        profile = source.readParcelable<IdProfile>(IdProfile::class.java.classLoader)!!,
                        backStackEntries = mutableListOf<BackStack.Entry>().apply {
                            // readList fills the new mutable list, using BackStack.Entry's class
                            // loader to rebuild each stored entry.
                            source.readList(this, BackStack.Entry::class.java.classLoader)
                        },
                        skipIntro = source.readByte() != 0.toByte(),
                        showInviteFriends = source.readByte() != 0.toByte()
                    )
                }

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)

            }
        }
    }
}
