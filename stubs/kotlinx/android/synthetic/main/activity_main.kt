// Stands in for the Kotlin Android Extensions plugin's generated view lookups (layout activity_main).
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.view.RootFrameLayout

// As with the plugin, a view that is not there gives null.
@Suppress("UNCHECKED_CAST")
private fun <T> found(view: View?): T = view as T

val Activity.root_layout: RootFrameLayout get() = found(findViewById(R.id.root_layout))
val Activity.dimmer: View get() = found(findViewById(R.id.dimmer))
val Activity.panel: FrameLayout get() = found(findViewById(R.id.panel))
val Activity.head_background: View get() = found(findViewById(R.id.head_background))
val Activity.head: FrameLayout get() = found(findViewById(R.id.head))
val Activity.body: FrameLayout get() = found(findViewById(R.id.body))
val Activity.body_dimmer: View get() = found(findViewById(R.id.body_dimmer))
val Activity.close_panel: View get() = found(findViewById(R.id.close_panel))
val Activity.envTextView: TextView get() = found(findViewById(R.id.envTextView))
