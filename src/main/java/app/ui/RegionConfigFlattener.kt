/*
 * Flattens a nested JSON config into a single-level object. Leaf values are kept only from the top
 * level and from the nested objects that collectRegionValues follows. Each value is tagged with
 * its depth, and when a key appears at several depths, the deepest value wins.
 */
package app.ui

import android.view.View
import com.sellerex.id.SupercellId
import org.json.JSONObject

open class RegionConfigFlattener {
    fun b(view: View?) = Unit

    fun c() = Unit

    fun flattenConfig(config: JSONObject): JSONObject {
        // Maps each key to the depth where it was found and its value; the linked map keeps
        // first-seen key order in the output.
        val flattened = linkedMapOf<String, Pair<Int, Any?>>()
        val regionKey = "region-${SupercellId.getCurrentRegion()}"
        collectRegionValues(flattened, config, 0, regionKey)

        val output = JSONObject()
        flattened.forEach { (key, value) ->
            output.put(key, value.second)
        }
        return output
    }

    fun collectRegionValues(
        out: MutableMap<String, Pair<Int, Any?>>,
        json: JSONObject,
        depth: Int,
        regionKey: String,
    ) {
        val iterator = json.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            // Arrays and primitives are treated as leaf values; only a JSONObject leads to
            // recursion.
            val value = json.get(key)
            if (value is JSONObject) {
                // Nested objects are followed only when their key equals, ignoring case,
                // Android, portraits, the region key or the game. Other objects are dropped.
                if (!key.equals("Android", ignoreCase = true) &&
                    !key.equals("portraits", ignoreCase = true) &&
                    !key.equals(regionKey, ignoreCase = true) &&
                    !key.equals(SupercellId.getSharedServices().config.game, ignoreCase = true)
                ) {
                    continue
                }
                collectRegionValues(out, value, depth + 1, regionKey)
                continue
            }
            val existing = out[key]
            // A strictly deeper value replaces a shallower one, and at equal depth the first one
            // found stays. For example, "title" at the top level and inside Android ends up with
            // the Android value.
            if (existing == null || existing.first < depth) {
                out[key] = depth to value
            }
        }
    }
}
