/*
 * Merges a list of maps in order, and later values win on duplicate keys. reduce throws on an
 * empty list.
 */
package app.id.response

object MapMerger : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any = (p1 as List<Map<Any?, Any?>>).reduce { acc, next -> acc + next }
}
