package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/** The on/off toggle of the settings pages. */
class Switch(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs)
