/*
 * Retries until some server in the cluster accepts a connection, reporting each outcome to the
 * listener. Each round refreshes the selector and rejects the build if it lies outside the
 * selector's version range. It then tries servers one by one, dropping each that refuses, and
 * sleeps after a failed round.
 */
package alternativa.client.connection

import alternativa.AlternativaLogger
import alternativa.client.connection.server.ServerConnector
import java.net.UnknownHostException

/**
 * 1) Проверка на версии клиента
 */
class ClusterConnectionController(
    private val listener: ClusterConnectionControllerListener,
    private val serverSelector: ServerSelector,
    private val serverConnector: ServerConnector,
    private val clientBuildVersion: Int,
    private val sleepTime: Long = 5000
) {

    init {
        serverConnector.setOnErrorDisconnectHandler(listener::onClusterDisconnect)
    }

    /**
     * Blocks its thread until connected; exceptions other than the two caught below reach the
     * caller.
     */
    fun connect() {
        var isClusterConnected = false
        var attemptCount = 0
        while (!isClusterConnected) {
            try {
                // Runs first in each round because the version bounds and server list read below
                // come from this refresh.
                serverSelector.update()

                // Version rejections skip the increment below, so they do not count toward the
                // logged attempt number.
                if (clientBuildVersion < serverSelector.getMinSupportedClientVersion()) {
                    listener.onVersionLessWhenServerSupported()
                    Thread.sleep(sleepTime)
                    continue
                }

                if (clientBuildVersion > serverSelector.getMaxSupportedClientVersion()) {
                    listener.onVersionMoreWhenServerSupported()
                    Thread.sleep(sleepTime)
                    continue
                }

                while (serverSelector.hasMoreServer() && !isClusterConnected) {
                    val server = serverSelector.selectServerForConnection()
                    isClusterConnected = serverConnector.connect(server)
                    if (isClusterConnected) {
                        listener.onClusterConnect()
                    } else {
                        serverSelector.disableServer(server)
                    }
                }

                if (!isClusterConnected) {
                    listener.onClusterConnectError()
                }

                if (!isClusterConnected) {
                    Thread.sleep(sleepTime)
                }

                // The error is logged once, when the count reaches exactly 50.
                attemptCount++
                if (attemptCount == 50) {
                    AlternativaLogger.error(
                        this,
                        "Error connect to cluster, attemptCount = $attemptCount"
                    )
                }
            } catch (e: UnknownHostException) {
                // An UnknownHostException from the selector or connector is reported as the device
                // being offline.
                listener.onDeviceOffline()
                Thread.sleep(sleepTime)
            } catch (e: ServerSelectorUpdateException) {
                listener.onClusterConnectError()
                Thread.sleep(sleepTime)
            }
        }
    }
}
