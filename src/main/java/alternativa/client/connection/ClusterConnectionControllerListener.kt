/*
 * Receives the controller's reports of connection, failure, disconnect, offline state and version
 * mismatch.
 */
package alternativa.client.connection

interface ClusterConnectionControllerListener {
    fun onClusterConnect()
    fun onClusterConnectError()
    fun onClusterDisconnect()
    fun onDeviceOffline()
    fun onVersionLessWhenServerSupported()
    fun onVersionMoreWhenServerSupported()
}
