/*
 * Holds two mutable strings shared across the process; both start empty.
 */
package tanks.client.lobby.redux

object AndroidAppGlobals {
    var PUBLIC_LICENSE_KEY = ""
    var DEVICE_ID = ""
}
