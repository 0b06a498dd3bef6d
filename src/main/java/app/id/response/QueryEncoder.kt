/*
 * URL-encodes one key and one value as UTF-8 and joins them with "=". Both must be strings.
 */
package app.id.response

import java.net.URLEncoder

object QueryEncoder : (Map.Entry<*, *>) -> CharSequence {
    override fun invoke(entry: Map.Entry<*, *>): CharSequence = entry.run {
        URLEncoder.encode(key as String, "UTF-8") + "=" + URLEncoder.encode(value as String, "UTF-8")
    }
}
