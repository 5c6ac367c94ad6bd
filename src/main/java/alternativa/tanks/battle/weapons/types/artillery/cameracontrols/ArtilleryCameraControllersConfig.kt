/*
 * Attaches the camera setup for an artillery weapon to a battle entity: a follow-camera
 * controller, a weapon-mount follow component, a free follow camera, a pointer camera controller
 * built from the player's control settings, and the artillery camera controllers system, which is
 * added last.
 */
package alternativa.tanks.battle.weapons.types.artillery.cameracontrols

import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.FollowCameraController
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.entity.BattleEntity
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import tanks.client.lobby.redux.settings.ControlsSettings

class ArtilleryCameraControllersConfig(
        private val controlsSettings: ControlsSettings,
        private val internalControlSettings: InternalControlSettings
): (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(FollowCameraController::class)
        entity.createComponent(CameraFollowWeaponMountComponent::class)
        entity.createComponent(FreeFollowCamera::class) { init(false, 0) }
        // The pointer controller receives both the lobby controls settings and the internal
        // control settings held by this config.
        entity.createComponent(PointerCameraController::class) { init(controlsSettings, internalControlSettings) }
        entity.createComponent(ArtilleryCameraControllersSystem::class)
    }
}
