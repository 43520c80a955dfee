/*
 * Passes one accepted client socket to the manager's handleClientRequest.
 */
package com.evtaren.our.service

import java.net.Socket

/**
 * Melayani satu koneksi klien yang diterima server.
 */
private suspend fun serveClient(manager: PosNetworkManager, client: Socket) {
    manager.handleClientRequest(client)
}
