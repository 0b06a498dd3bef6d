/*
 * Sets the view to GONE when its animation ends normally; after any cancel it no longer hides the
 * view, even on later ends.
 */
package com.sellerex.id.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnEndListener(
    private val child: View
) : AnimatorListenerAdapter() {

    private var cancelled = false

    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) {
            child.visibility = View.GONE
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }
}
