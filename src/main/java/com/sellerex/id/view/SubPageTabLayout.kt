package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.assets.ViewBindings
import com.google.android.material.tabs.TabLayout
import com.sellerex.id.R

/**
 * The tab strip at the top of a sub page. Each tab shows the text of the key that getTitleKey gives
 * for its position, with getTitleReplacements filled in. Without a pager, refreshTitles shows a
 * single tab holding the page title.
 */
class SubPageTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : TabLayout(context, attrs, defStyleAttr) {

    var getTitleKey: (Int) -> String? = { null }
    var getTitleReplacements: (Int) -> Map<String, CharSequence> = { emptyMap() }

    override fun addTab(tab: Tab, position: Int, selected: Boolean) {
        super.addTab(tab, position, selected)
        tab.setCustomView(R.layout.flat_tab_button)
        bindTitle(tab, position)
    }

    fun refreshTitles() {
        if (tabCount == 0) {
            addTab(newTab())
        }
        for (position in 0 until tabCount) {
            getTabAt(position)?.let { bindTitle(it, position) }
        }
    }

    private fun bindTitle(tab: Tab, position: Int) {
        val titleKey = getTitleKey(position) ?: return
        val titleView = tab.customView?.findViewById<TextView>(R.id.tab_title) ?: return
        ViewBindings.setTextWithReplacements(titleView, titleKey, getTitleReplacements(position), null)
    }
}
