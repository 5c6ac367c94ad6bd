/*
 * Builds the control settings so camera and shooting values come from storage, while turret
 * settings stay constant-backed. Callers see the same interface as the constant variant, so the
 * two can be swapped.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.CameraControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.CameraControlSettingsWithStorageImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettingsWithStorageImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret.TurretControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret.TurretControlSettingsWithConstImpl

class InternalControlSettingsWithStorageImpl : InternalControlSettings {
  override val camera: CameraControlSettings
  override val shooting: ShootingControlSettings
  override val turret: TurretControlSettings

  /**
   * Creating the storage-backed parts reads the storage service, so that service must be
   * resolvable before this class is built.
   */
  init {
    camera = CameraControlSettingsWithStorageImpl()
    shooting = ShootingControlSettingsWithStorageImpl()
    turret = TurretControlSettingsWithConstImpl()
  }
}
