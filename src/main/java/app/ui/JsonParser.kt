package app.ui

import java.io.InputStream
import org.json.JSONObject

/**
 * Reads the JSON object downloaded from url.
 */
internal class JsonParser(private val url: String) : (InputStream) -> JSONObject {
    override fun invoke(stream: InputStream): JSONObject =
        JSONObject(stream.readBytes().toString(Charsets.UTF_8))
}
