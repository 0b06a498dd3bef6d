/*
 * Hands the layout's current system window insets to each of its registered insets listeners.
 */
package com.sellerex.id.view

class InsetsDispatcher(
    private val layout: RootFrameLayout,
) : Runnable {

    override fun run() {
        for (insetsListener in layout.insetsListeners) {
            insetsListener.applyInsets(layout.systemWindowInsets)
        }
    }
}
