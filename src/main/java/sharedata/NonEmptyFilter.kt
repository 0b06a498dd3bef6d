/*
 * Drops empty strings from a list of results and keeps their order.
 */
package sharedata

internal object NonEmptyFilter : (List<String>) -> List<String> {
    override fun invoke(jsons: List<String>) = jsons.filter { json -> json.isNotEmpty() }
}
