/*
 * Enables the socket client when the app is online and the config allows web sockets, refreshing
 * shared services first; otherwise it disables the client.
 */
package com.sellerex.id

import app.ui.SettingsReader

internal object WebSocketUpdateAction : (SettingsReader) -> Unit {
    override fun invoke(settings: SettingsReader) {
        val webSocketEnabled = SupercellId.m_online && SupercellId.getSharedServices().config.webSocketEnabled
        if (webSocketEnabled) {
            SupercellId.updateSharedServices()
        }
        SupercellId.getSharedServices().socketClient.setEnabled(webSocketEnabled)
    }
}
