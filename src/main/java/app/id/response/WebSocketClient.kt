/*
 * Keeps at most one OkHttp web socket open, authenticated by a Base64 protobuf ClientToken in the
 * URL, and reconnects with backoff while enabled. setEnabled starts or stops it. The listener
 * ignores callbacks from any socket that is no longer the current webSocket. On close or failure
 * it disconnects and schedules a ReconnectTask, which doubles the delay within 100 to 10000 ms.
 * After a successful open, a ResetDelayTask brings the delay back to 100 ms after 10 seconds.
 * Binary frames are parsed as ServerMessage, and notifications are queued on the presenting
 * activity.
 */
package app.id.response

import android.net.Uri
import android.provider.Settings
import android.util.Base64
import app.bind.ServiceUtils
import com.sellerex.id.SupercellId
import accounts.Notification2
import com.sellerex.websocket.proxy.protocol.ClientToken
import com.sellerex.websocket.proxy.protocol.ServerMessage
import java.util.Timer
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import com.sellerex.websocket.proxy.protocol.ClientPlatform

class WebSocketClient(
  @JvmField var url: String,
  @JvmField var appToken: String?,
  @JvmField var accountToken: String?
) {

  companion object {
    /**
     * These bounds are applied only through setReconnectDelay. ResetDelayTask writes 100 directly.
     */
    private const val MIN_RECONNECT_DELAY = 100L
    private const val MAX_RECONNECT_DELAY = 10000L
    /**
     * A socket must stay open this long after onOpen, with no disconnect in between, for the delay
     * to drop back to the minimum.
     */
    private const val DELAY_RESET_TIMEOUT = 10000L

    /**
     * Shared by all instances and filled lazily in connect. It stays null while no activity is
     * presenting, so a later connect retries.
     */
    @JvmField
    var androidId: String? = null

    /**
     * Replaces any pending reconnect timer. Math.random adds 0 to 999 ms, so a delay of 400 fires
     * after 400 to 1399 ms. Nothing is scheduled while disabled.
     */
    private fun scheduleReconnect(owner: WebSocketClient) {
      if (owner.enabled) {
        // up to one second of random jitter on top of the current delay
        val delay = owner.reconnectDelay + (Math.random() * 1000L).toLong()
        owner.reconnectTimer?.cancel()
        val timer = Timer("WebSocketClient.reconnect", false)
        timer.schedule(ReconnectTask(owner), delay)
        owner.reconnectTimer = timer
      }
    }

    /**
     * Runs on every matching onOpen whether or not the client is enabled, and replaces any earlier
     * reset timer.
     */
    private fun scheduleResetDelay(owner: WebSocketClient) {
      owner.resetDelayTimer?.cancel()
      val timer = Timer("WebSocketClient.resetReconnectDelay", false)
      timer.schedule(ResetDelayTask(owner), DELAY_RESET_TIMEOUT)
      owner.resetDelayTimer = timer
    }
  }

  @JvmField
  val httpClient = OkHttpClient.Builder()
    .connectTimeout(10, TimeUnit.SECONDS)
    .pingInterval(10, TimeUnit.SECONDS)
    .build()

  /**
   * This field marks the current socket. Every listener callback compares against it, so clearing
   * or replacing it makes the old socket's events ignored.
   */
  @JvmField
  var webSocket: WebSocket? = null

  @JvmField
  var reconnectDelay: Long = 100
  @JvmField
  var reconnectTimer: Timer? = null
  @JvmField
  var resetDelayTimer: Timer? = null
  @JvmField
  var enabled = false

  @JvmField
  val listener = object : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
      // A socket that opens after being replaced or disconnected is closed at once.
      if (webSocket != this@WebSocketClient.webSocket) {
        webSocket.close(1000, null)
      } else {
        response.toString()

        // The delay is already in range, so this call only cancels any pending reconnect timer.
        setReconnectDelay(reconnectDelay)
        scheduleResetDelay(this@WebSocketClient)
      }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
      // Text frames are not handled.
      if (webSocket != this@WebSocketClient.webSocket) {
        return
      }
    }

    override fun onMessage(webSocket: WebSocket, allByte: ByteString) {
      if (webSocket != this@WebSocketClient.webSocket) {
        return
      }

      val bytes = allByte.toByteArray()

      handleFrame(bytes)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
      // Answers the server's close for any socket, current or stale.
      webSocket.close(1000, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
      if (webSocket != this@WebSocketClient.webSocket) {
        return
      }

      // Clearing the current socket lets connect create a new one. scheduleReconnect then acts
      // only while enabled.
      disconnect()

      scheduleReconnect(this@WebSocketClient)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
      t.message
      response.toString()

      // Failures follow the same disconnect-and-retry path as a normal close, but only for the
      // current socket.
      if (webSocket != this@WebSocketClient.webSocket) {
        return
      }

      disconnect()

      scheduleReconnect(this@WebSocketClient)
    }
  }

  /**
   * Returns without connecting or scheduling a retry when a socket exists, the url is empty or
   * appToken is null.
   */
  fun connect() {
    if (this.webSocket != null) {
      return
    }

    val url = this.url.takeIf { it.isNotEmpty() } ?: return
    val appToken = this.appToken ?: return

    val tokenBuilder = ClientToken.newBuilder()
      .apply {
        version = 1
        sdkVersion = 4680
        platform = ClientPlatform.PLATFORM_ANDROID
        if (WebSocketClient.androidId == null) {
          WebSocketClient.androidId = SupercellId.getPresentingActivity()?.let {
            Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
          }
        }
        WebSocketClient.androidId?.let {
          androidId = it
        }
        this.appToken = appToken
        this@WebSocketClient.accountToken?.let {
          accountToken = it
        }
        val locale = SupercellId.getSharedServices().config.locale
        language = ServiceUtils.toAcceptLanguage(locale)
      }

    // URL_SAFE and NO_WRAP keep the token free of line breaks and of characters that need escaping
    // in a query parameter.
    val token = Base64.encodeToString(
      tokenBuilder.build().toByteArray(),
      Base64.URL_SAFE or Base64.NO_WRAP
    )

    val serviceUrl = Uri.parse(url).buildUpon()
      .appendQueryParameter("token", token)
      .build()

    // If Request.Builder rejects the URL, connect returns with no socket and no retry scheduled.
    val request = try {
      Request.Builder()
        .url(serviceUrl.toString())
        .build()
    } catch (ex: Exception) {
      return
    }

    // OkHttp connects asynchronously, so the outcome arrives later through the listener.
    this.webSocket = httpClient.newWebSocket(request, listener)
  }

  /**
   * The field is cleared before close, so this socket's own onClosed sees a stale socket and
   * schedules no reconnect. Cancelling the reset timer keeps any raised delay. Any pending
   * reconnect timer is left untouched.
   */
  fun disconnect() {
    resetDelayTimer?.cancel()
    resetDelayTimer = null

    webSocket?.let { webSocket ->
      this.webSocket = null
      webSocket.close(1000, "Goodbye !")
    }
  }

  fun handleFrame(bytes: ByteArray) {
    // A frame that fails to parse is dropped silently.
    val message = try {
      ServerMessage.parseFrom(bytes)
    } catch (ex: Exception) {
      return
    }

    when (message.dataCase) {
      ServerMessage.DataCase.NOTIFICATION ->
        handleNotification(message)

      else -> {
      }
    }
  }

  /**
   * The notification is dropped when no activity is presenting, when web socket notifications are
   * turned off in config, or when the factory returns null.
   */
  private fun handleNotification(message: ServerMessage) {
    val activity = SupercellId.getPresentingActivity() ?: return

    if (!SupercellId.getSharedServices().config.webSocketNotificationsEnabled) {
      return
    }

    message.notification.kindCase.name

    Notification2.FACTORY.create(message.notification)?.let {
      SupercellId.getSharedServices().notificationQueue.offer(activity, it)
    }
  }

  /**
   * Clamps the value, so 12800 becomes 10000 and 50 becomes 100. It always cancels the pending
   * reconnect timer, including when ReconnectTask calls it from inside that timer's run.
   */
  fun setReconnectDelay(delay: Long) {
    val adjustedDelay = when {
      delay < MIN_RECONNECT_DELAY -> MIN_RECONNECT_DELAY
      delay > MAX_RECONNECT_DELAY -> MAX_RECONNECT_DELAY
      else -> delay
    }
    reconnectDelay = adjustedDelay

    reconnectTimer?.cancel()
    reconnectTimer = null
  }

  /**
   * Acts only on a real change. In both directions it cancels any pending reconnect before
   * connecting or disconnecting.
   */
  fun setEnabled(value: Boolean) {
    if (enabled != value) {
      enabled = value

      setReconnectDelay(reconnectDelay)

      if (enabled) {
        connect()
      } else {
        disconnect()
      }
    }
  }

}
