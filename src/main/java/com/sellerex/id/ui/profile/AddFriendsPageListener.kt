/*
 * Records the selected page index on ProfileFragment and animates the add friends button in on
 * page 0 and out on any other page. The button stays disabled while the animation runs and is
 * enabled again when it ends. A per-call flag set on cancel keeps a cancelled hide from setting
 * the view to GONE.
 */
package com.sellerex.id.ui.profile

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.animation.AnimationInterpolators

internal class AddFriendsPageListener(private val addFriendsButton: View, private val profileFragment: ProfileFragment) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        profileFragment.selectedTab = position
        val currentFragment = position == 0
        // A one-element array is used so the anonymous listener below can change the flag that
        // this call created.
        val cancelled = BooleanArray(1) { false }

        addFriendsButton.isEnabled = false
        addFriendsButton.visibility = View.VISIBLE
        // The button is only shown on the first tab
        val nextScale = if (currentFragment) 1.0f else 0.0f
        addFriendsButton.animate().setDuration(200).setInterpolator(AnimationInterpolators.easeInOut).alpha(nextScale).scaleX(nextScale).scaleY(nextScale).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                val didCancel = cancelled[0]

                addFriendsButton.isEnabled = true
                if (!didCancel && !currentFragment) {
                    addFriendsButton.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                cancelled[0] = true
            }
        }).start()
    }

}
