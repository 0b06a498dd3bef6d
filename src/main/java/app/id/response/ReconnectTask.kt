/*
 * Doubles the owner's reconnect delay, clamped, then disconnects and reconnects if still enabled.
 */
package app.id.response

import java.util.TimerTask

class ReconnectTask(private val owner: WebSocketClient) : TimerTask() {
  override fun run() {
    owner.setReconnectDelay(owner.reconnectDelay * 2)
    if (owner.enabled) {
      owner.disconnect()
      owner.connect()
    }
  }
}
