package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting

/**
 * How a touch on the battle screen is read as a shot: the shortest and longest touch, in
 * milliseconds, and how far the finger may move during it.
 */
interface ShootingControlSettings {
    var isUiEnabled: Boolean
    var minTimeMs: Int
    var maxTimeMs: Int
    var maxDistanceBetweenTouch: Float
}
