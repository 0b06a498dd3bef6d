/*
 * Joins the viewReady deferreds of all given fragments into one, so each fragment in the group
 * waits until every view is ready.
 */
package com.sellerex.id.ui

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class FragmentAnimationGroup(fragments: List<BaseFragment>) : BaseFragment.TransitionCoordinator {
    private val innerScope = fragments.map { it.viewReady }
            .let { scopes -> GlobalScope.async { scopes.awaitAll() } }

    override fun fragmentsReady(): Deferred<*> {
        return innerScope
    }
}
