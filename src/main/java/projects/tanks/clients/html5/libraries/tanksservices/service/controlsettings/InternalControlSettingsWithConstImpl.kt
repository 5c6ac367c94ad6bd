/*
 * Builds every part of the control settings from its constant-backed implementation, so nothing is
 * read from or written to storage here. Each instance makes its own set of parts, and all three
 * exist once construction ends.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.CameraControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.CameraControlSettingsWithConstImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettingsWithConstImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret.TurretControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret.TurretControlSettingsWithConstImpl

class InternalControlSettingsWithConstImpl : InternalControlSettings {
  override val camera: CameraControlSettings
  override val shooting: ShootingControlSettings
  override val turret: TurretControlSettings

  /**
   * Each part is created exactly once, which lets the fields be read-only vals set in the init
   * block instead of at their declaration.
   */
  init {
    camera = CameraControlSettingsWithConstImpl()
    shooting = ShootingControlSettingsWithConstImpl()
    turret = TurretControlSettingsWithConstImpl()
  }
}
