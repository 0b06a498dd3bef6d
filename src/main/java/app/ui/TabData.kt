/*
 * Describes one tab: keys for its title and its enabled and disabled icons, plus the fragment
 * class it shows.
 */
package app.ui

import androidx.fragment.app.Fragment

data class TabData(
        val titleKey: String?,
        val leftIconKey: String?,
        val rightIconKey: String?,
        val leftIconDisabledKey: String?,
        val rightIconDisabledKey: String?,
        val fragmentClass: Class<out Fragment>?
)
