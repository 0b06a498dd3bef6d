/*
 * Supplies ProfileFragment's tab list to setupTabPager as a function value.
 */
package com.sellerex.id.ui.profile

import app.ui.TabData

object TabListProvider : () -> List<TabData> {

    override fun invoke(): List<TabData> {
        return ProfileFragment.tabs
    }

}
