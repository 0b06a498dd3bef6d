/*
 * Extends the Material TabLayout so each tab uses the flat_tab_button custom view, with title and
 * icon keys supplied per position by the three lambda properties. The pager passed to
 * setupWithViewPager is kept, so an added tab starts with the selected style when its position is
 * the pager's current item. tabListener then restyles tabs and bounces icons as the selection
 * changes. Selected tabs get black text and the getIconKey icon, others gray40 text and the
 * getIconDisabledKey icon.
 */
package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import androidx.core.content.ContextCompat
import sound.SoundPlayer

class FlatTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : com.google.android.material.tabs.TabLayout(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager? = null

    /**
     * Each maps a tab position to a key; the default null leaves that title or icon unset. The
     * title key is read once in addTab, while the icon keys are read on every style update.
     */
    var getTitleKey: (Int) -> String? = { null }
    var getIconKey: (Int) -> String? = { null }
    var getIconDisabledKey: (Int) -> String? = { null }

    override fun addTab(tab: TabLayout.Tab, position: Int, selected: Boolean) {
        super.addTab(tab, position, selected)
        tab.setCustomView(R.layout.flat_tab_button)
        tab.customView?.let { tabView ->
            getTitleKey(position)?.let { titleKey ->
                val titleView = tabView.findViewById<TextView>(R.id.tab_title)
                app.assets.ViewBindings.setTextKey(titleView, titleKey, null)
            }
        }

        (tab.view as? View)?.let { view ->
            view.isSoundEffectsEnabled = false
            view.setOnClickListener {
                SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.TAB_SWITCH)
            }
        }

        // Without a pager, currentItem is null, so the tab starts with the unselected style.
        updateTabStyle(tab, position == viewPager?.currentItem);
    }

    override fun setupWithViewPager(viewPager: ViewPager?, autoRefresh: Boolean) {
        // Stored before super runs so addTab can already read currentItem for tabs added during
        // setup.
        this.viewPager = viewPager
        super.setupWithViewPager(viewPager, autoRefresh)
        // Removed first so calling setup again does not register the listener twice.
        removeOnTabSelectedListener(tabListener)
        addOnTabSelectedListener(tabListener)
    }

    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
            // Reselecting only bounces the icon and leaves the style unchanged.
            tab?.customView?.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon)?.let {
                // The bounce starts 20 ms late, the same as on selection.
                app.ui.createTabBounce(it, 6).also { anim -> anim.startDelay = 20 }.start()
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            updateTabStyle(tab, true)
            tab?.customView?.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon)?.let {
                app.ui.createTabBounce(it, 6).also { anim -> anim.startDelay = 20 }.start()
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            updateTabStyle(tab, false)
        }
    }

    private fun updateTabStyle(tab: TabLayout.Tab?, isSelected: Boolean) {
        tab?.customView?.let {
            val v = it.findViewById<TextView>(R.id.tab_title)
            v.setTextColor(ContextCompat.getColor(it.context, if (isSelected) {
                R.color.black
            } else {
                R.color.gray40
            }))

            val iconKeyProvider = if (isSelected) getIconKey else getIconDisabledKey
            // Uses tab.position at call time, so the icon key follows the tab's current index.
            iconKeyProvider(tab.position)?.let { iconTitle ->
                val v2 = it.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon)
                app.assets.ViewBindings.setSrcKey(v2, iconTitle, true)
            }
        }
    }
}
