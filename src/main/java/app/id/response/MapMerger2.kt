/*
 * Merges the maps from left to right, so later keys win; reduce throws on an empty list.
 */
package app.id.response

internal object MapMerger2 : Function1<List<Map<Any, Any>>, Map<Any, Any>> {
    override fun invoke(data: List<Map<Any, Any>>): Map<Any, Any> =
        data.reduce { merged, map -> merged + map }
}
