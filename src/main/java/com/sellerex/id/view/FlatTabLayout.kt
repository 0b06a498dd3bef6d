package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import sound.SoundPlayer
import v.a_2

class FlatTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : com.google.android.material.tabs.TabLayout(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager? = null

    /**
     * Each provider defaults to null, meaning no title or icon key is set for that position.
     */
    var getTitleKey: (Int) -> String? = { null }
    var getIconKey: (Int) -> String? = { null }
    var getIconDisabledKey: (Int) -> String? = { null }

    override fun b(tab: TabLayout.g_2, position: Int, selected: Boolean) {
        super.b(tab, position, selected)
        // Every tab is given the flat_tab_button layout, and its title is bound from getTitleKey.
        tab.a(R.layout.flat_tab_button)
        tab.e?.let { tabView ->
            getTitleKey(position)?.let { titleKey ->
                val titleView = tabView.findViewById<TextView>(R.id.tab_title)
                app.assets.ViewBindings.setTextKey(titleView, titleKey, null)
            }
        }

        (tab.g as? View)?.let { view ->
            view.isSoundEffectsEnabled = false
            // Sound effects are disabled on the view, so this click plays only TAB_SWITCH.
            view.setOnClickListener {
                SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.TAB_SWITCH)
            }
        }

        // With no pager, currentItem is null, so every tab starts unselected.
        updateTabStyle(tab, position == viewPager?.currentItem);
    }

    override fun setupWithViewPager(viewPager: ViewPager?, autoRefresh: Boolean) {
        this.viewPager = viewPager
        o(viewPager, autoRefresh, false);
        this.j(tabListener);
        a(tabListener);
    }

    private val tabListener = object : TabLayout.d_2 {
        override fun a(tab: TabLayout.g_2?) {
            tab?.e?.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon)?.let {
                // The same 20 ms-delayed bounce is run in the next callback too.
                app.ui.createTabBounce(it, 6).also { anim -> anim.startDelay = 20 }.start()
            }
        }

        override fun b(tab: TabLayout.g_2?) {
            updateTabStyle(tab, true)
            tab?.e?.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon)?.let {
                app.ui.createTabBounce(it, 6).also { anim -> anim.startDelay = 20 }.start()
            }
        }

        override fun c(tab: TabLayout.g_2?) {
            updateTabStyle(tab, false)
        }
    }

    private fun updateTabStyle(tab: TabLayout.g_2?, isSelected: Boolean) {
        tab?.e?.let {
            val v = it.findViewById<TextView>(R.id.tab_title)
            v.setTextColor(a_2.b(it.context, if (isSelected) {
                R.color.black
            } else {
                R.color.gray40
            }))

            // Unselected tabs take their icon from getIconDisabledKey. A null key leaves the
            // current icon unchanged.
            val iconKeyProvider = if (isSelected) getIconKey else getIconDisabledKey
            iconKeyProvider(tab.d)?.let { iconTitle ->
                val v2 = it.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon)
                app.assets.ViewBindings.setSrcKey(v2, iconTitle, true)
            }
        }
    }
}
