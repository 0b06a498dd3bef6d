package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Shows one fragment per tab and identifies each by its fragment class rather than by its
 * position.
 */
class ProfileTabsAdapter(fm: FragmentManager, var tabs: List<TabData>) : FragmentPagerAdapter(fm) {

    override fun getItemPosition(obj: Any): Int {
        val ind = tabs.indexOfFirst { it.fragmentClass == obj.javaClass }
        // Returning POSITION_NONE lets the pager drop fragments whose class is no longer in tabs.
        return if (ind > -1) ind else POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        return tabs[position].fragmentClass!!.newInstance()
    }

    /**
     * Using the class hash as the ID keeps an ID stable when its tab moves.
     */
    override fun getItemId(position: Int): Long {
        return tabs[position].fragmentClass!!.hashCode().toLong()
    }

    override fun getCount(): Int {
        return tabs.size
    }
}
