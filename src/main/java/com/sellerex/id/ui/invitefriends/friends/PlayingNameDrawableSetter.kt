package com.sellerex.id.ui.invitefriends.friends

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import com.sellerex.id.R

/** Sets the game icon as the start drawable of the friend's playing-name label. */
class PlayingNameDrawableSetter(
    private val root: View,
    private val drawable: BitmapDrawable
) : (TextView) -> Unit {

    /**
     * The drawable goes on the label found under root. Its bounds must already be set,
     * because setCompoundDrawablesRelative draws with the bounds it is given.
     */
    override fun invoke(loader: TextView) {
        root.findViewById<TextView>(R.id.friendPlayingNameLabel)
            .setCompoundDrawablesRelative(drawable, null, null, null)
    }
}
