package com.sellerex.id.ui.profile

import common.TabItem

object TabListProvider : () -> List<TabItem> {

    /**
     * Returns the same list the fragment uses for icons and the pager, so all of them share one
     * order.
     */
    override fun invoke(): List<TabItem> {
        return ProfileFragment.tabs
    }

}
