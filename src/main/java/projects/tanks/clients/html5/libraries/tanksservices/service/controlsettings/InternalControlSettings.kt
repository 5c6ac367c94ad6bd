/*
 * Groups the camera, shooting and turret settings, so callers choose one implementation and reach
 * all three parts through it.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.CameraControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret.TurretControlSettings

interface InternalControlSettings {
  val camera: CameraControlSettings
  val shooting: ShootingControlSettings
  val turret: TurretControlSettings
}
