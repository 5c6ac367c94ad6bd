/*
 * Installs the camera components that a Shaft-armed battle entity uses. Invoking the object with
 * an entity creates six components in this order: a follow camera controller, a weapon-mount
 * follow component, a free follow camera, a pointer camera controller, a turret follow camera and
 * a ShaftCameraControllersSystem. The three settings objects given at construction are read only
 * to set up the free camera and the pointer camera.
 */
package alternativa.tanks.battle.weapons.types.shaft.cameracontrols

import alternativa.tanks.camera.CameraFollowWeaponMountComponent
import alternativa.tanks.camera.FollowCameraController
import alternativa.tanks.camera.FreeFollowCamera
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.TurretFollowCameraComponent
import alternativa.tanks.entity.BattleEntity

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings

import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.client.lobby.redux.settings.GameSettings

class ShaftCameraControllersConfig(
        private val gameSettings: GameSettings,
        private val controlsSettings: ControlsSettings,
        private val internalControlSettings: InternalControlSettings
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(FollowCameraController::class) {}
        entity.createComponent(CameraFollowWeaponMountComponent::class) {}
        // The free follow camera is set up from the freeCamera part of the game settings, while
        // most other components get empty setup blocks.
        entity.createComponent(FreeFollowCamera::class) { init(gameSettings.freeCamera) }
        // The pointer controller receives both control-settings objects, the lobby one first and
        // then the internal one.
        entity.createComponent(PointerCameraController::class) { init(controlsSettings, internalControlSettings) }
        entity.createComponent(TurretFollowCameraComponent::class) {}
        entity.createComponent(ShaftCameraControllersSystem::class) {}
    }
}
