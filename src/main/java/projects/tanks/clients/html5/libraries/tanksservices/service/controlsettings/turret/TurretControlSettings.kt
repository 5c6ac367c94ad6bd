package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret

/**
 * How far, in pixels, and how long a finger must move before the camera follows the turret.
 */
interface TurretControlSettings {
    var isUiEnabled: Boolean
    var offsetLengthForCameraMove: Float
    var delayForCameraMoveMs: Long
}
