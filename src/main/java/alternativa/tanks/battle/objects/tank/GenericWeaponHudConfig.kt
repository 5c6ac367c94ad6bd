/*
 * Adds the weapon HUD components to a battle entity: the weapon status display, the shot button
 * input handler and the indicator for the shot button camera controller.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.hud.ShotButtonCameraControllerIndicator
import alternativa.tanks.battle.objects.tank.hud.ShotButtonInputHandlerComponent
import alternativa.tanks.battle.objects.tank.hud.WeaponStatusHudComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.input.DevicePointer
import tanks.client.lobby.redux.settings.ControlsSettings

class GenericWeaponHudConfig(
        private val controlsSettings: ControlsSettings
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.run {
            createComponent<WeaponStatusHudComponent>()
            // The input handler is initialised with the SHOT_BUTTON_SIMPLE device pointer.
            createComponent<ShotButtonInputHandlerComponent> { init(DevicePointer.SHOT_BUTTON_SIMPLE) }
            createComponent<ShotButtonCameraControllerIndicator>()
        }
    }
}
