/*
 * Base class for clients that send JSON over HTTPS. It holds a base URL and a default bearer
 * token, and post runs a request on a background coroutine and returns a Deferred of the parsed
 * JSON reply. The blocking request runs in a child async, so when the caller is cancelled the
 * connection can be closed while the request is still in flight. Callers then pass the reply
 * through handleResponse or handleResponseData, which turn a reply with ok=false into an ApiError.
 */
package app.id.response

import android.net.TrafficStats
import app.bind.ServiceUtils
import app.ui.fail
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiError
import com.sellerex.id.api.ApiServerException
import java.io.IOException
import java.net.URL
import java.util.concurrent.CancellationException
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject

abstract class BaseApiClient(url: String, authToken: String?) {
  lateinit var baseUrl: String
  var authToken: String? = null
    private set

  init {
      // Runs at construction so the lateinit baseUrl is set before any post.
      configure(url, authToken)
  }

  fun configure(url: String, authToken: String?) {
      // Trailing slashes are dropped here and leading ones are dropped from the path in post, so a
      // base of "x/v1/" and a path of "/a" give "x/v1/a".
      baseUrl = url.trimEnd('/')
      this.authToken = authToken
  }

  fun post(
      path: String,
      params: Map<String, String?>? = null,
      authToken: String? = null
  ): Deferred<JSONObject> {
      val task =
          GlobalScope.async(Dispatchers.Default) {
              // Tags the traffic of this worker thread for the platform's network statistics.
              TrafficStats.setThreadStatsTag(10000)

              val baseUrlPerPath = "$baseUrl/${path.trimStart('/')}"

              // A URL that does not give an HTTPS connection fails here with an IOException.
              val connection = URL(baseUrlPerPath).openConnection() as? HttpsURLConnection
                  ?: throw IOException("Cannot open connection")

              // Set once the waiting caller is cancelled, so a failing request reports a cancellation instead
              var cancelled = false

              try {
                  try {
                      async {
                          try {
                              postRequest(connection, path, params, authToken)
                          }

                          catch (e: Exception) {
                              if (cancelled) {
                                  throw CancellationException(null).apply { initCause(e) }
                              }
                              throw e
                          }
                      }.await()
                  }

                  catch (e: CancellationException) {
                      // This catch runs before the finally block, so the flag is already set when
                      // the disconnect makes the child's request fail.
                      cancelled = true
                      throw e
                  }
              }

              finally {
                  // Runs on success, failure and cancellation. It also ends a request still
                  // blocked in the child, and that failure then surfaces as a
                  // CancellationException.
                  connection.disconnect()
              }
          }

      task.fail {
          it.localizedMessage
      }

      return task
  }

  private fun postRequest(
      connection: HttpsURLConnection,
      path: String,
      params: Map<String, String?>? = null,
      authToken: String? = null
  ): JSONObject {

      connection.requestMethod = "POST"
      connection.doOutput = true
      // Both the connect and read timeouts are 60 seconds.
      connection.connectTimeout = 60000
      connection.readTimeout = 60000

      val configuration = SupercellId.getSharedServices().config

      connection.setRequestProperty("Accept-Language", ServiceUtils.toAcceptLanguage(configuration.locale))
      connection.setRequestProperty("User-Agent", "scid/4680 (Android; ${configuration.app.toKey()})")

      // A token passed to the call overrides the stored one. An empty token sends no Authorization
      // header.
      val authTokenPair: String? = authToken ?: this.authToken
      authTokenPair?.also { token ->
          if (token.isNotEmpty()) {
              connection.setRequestProperty("Authorization", "Bearer $token")
          }
      }

      // With null params no body is written. Otherwise the fixed streaming length must equal the
      // exact UTF-8 byte count.
      params?.also { params ->
          val body = encodeParams(params).toByteArray(Charsets.UTF_8)
          connection.apply {
              setFixedLengthStreamingMode(body.size)
              outputStream.use {
                  it.write(body)
                  it.flush()
              }
          }
      }

      // Only 200 and 201 are accepted, and any other status throws with the status code attached.
      if (connection.responseCode != 200 && connection.responseCode != 201) {
          throw ApiServerException("Wrong response code $path ${connection.responseCode}", connection.responseCode)
      }

      val response = connection.inputStream.bufferedReader().use {
          it.readText()
      }
      // A body that is not a JSON object makes this throw.
      return JSONObject(response)
  }

  // Parameters without a value are left out of the body.
  private fun encodeParams(params: Map<String, String?>): String =
      params.entries.filter { it.value != null }.joinToString("&", transform = QueryEncoder)

  fun handleResponse(json: JSONObject): JSONObject {
      // A missing "ok" field throws a JSONException. A false value throws an ApiError carrying
      // "error", or "generic" when that field is absent.
      val ok = json.getBoolean("ok")
      if (!ok) {
          val error = json.optString("error", "generic")
          throw ApiError(error)
      }
      return json
  }

  fun handleResponseData(json: JSONObject): JSONObject {
      handleResponse(json)
      // Requires a "data" object on top of a successful ok check.
      return json.getJSONObject("data")
  }

}
