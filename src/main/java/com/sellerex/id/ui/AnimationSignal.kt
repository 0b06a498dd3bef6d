package com.sellerex.id.ui

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Used where fragments need not wait for each other before animating.
 */
internal class AnimationSignal : BaseFragment.TransitionCoordinator {
    // Already completed, so the fragments may start right away
    private val concurrentController = CompletableDeferred(Unit)

    override fun fragmentsReady(): Deferred<Unit> {
        return concurrentController
    }
}
