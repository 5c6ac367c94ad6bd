/*
 * Attaches the camera-control components to a battle entity, configured from the game, control and
 * HUD settings held as constructor fields. Calling the instance with an entity creates each
 * component on it in a fixed sequence, ending with GenericCameraControllersSystem.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.cameracontrol.generic.GenericCameraControllersSystem
import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.FollowCameraController
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.ShotButtonCameraController
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.services.hud.BattleHudService
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.client.lobby.redux.settings.GameSettings

/**
 * Implements a plain function of BattleEntity, so it can be passed wherever an entity configurator
 * of that type is expected.
 */
class GenericCameraControllersConfig(
        private val gameSettings: GameSettings,
        private val controlsSettings: ControlsSettings,
        private val internalControlSettings: InternalControlSettings,
        private val battleHudService: BattleHudService
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.run {
            createComponent<FollowCameraController>()
            createComponent<CameraFollowWeaponMountComponent>()
            // Only the free-camera section of gameSettings reaches a component here.
            createComponent<FreeFollowCamera> { init(gameSettings.freeCamera) }
            createComponent<PointerCameraController> { init(controlsSettings, internalControlSettings) }
            // The right shot button parameters are read from battleHudService each time an entity
            // is configured, not when this config is constructed.
            createComponent<ShotButtonCameraController> { init(controlsSettings, internalControlSettings, battleHudService.rightShotButtonParams) }
            createComponent<TurretFollowCameraComponent>()
            createComponent<GenericCameraControllersSystem>()
        }
    }
}
