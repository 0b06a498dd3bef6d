/*
 * Sets reconnectDelay straight to 100, leaving any reconnect timer running, and drops the reset
 * timer.
 */
package app.id.response

import java.util.TimerTask

class ResetDelayTask(private val owner: WebSocketClient) : TimerTask() {
  override fun run() {
    owner.reconnectDelay = 100
    owner.resetDelayTimer?.cancel()
    owner.resetDelayTimer = null
  }
}
