/*
 * Adds the Shaft HUD pieces to an entity: a weapon status display and a shot-button input handler
 * bound to the simple shot button.
 */
package alternativa.tanks.battle.weapons.types.shaft

import alternativa.tanks.battle.objects.tank.hud.ShotButtonInputHandlerComponent
import alternativa.tanks.battle.objects.tank.hud.WeaponStatusHudComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.input.DevicePointer

/**
 * Holds no state, so a single instance can configure any number of entities.
 */
class ShaftHudConfig : Function1<BattleEntity, Unit> {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(WeaponStatusHudComponent::class)
        entity.createComponent(ShotButtonInputHandlerComponent::class) {
            init(DevicePointer.SHOT_BUTTON_SIMPLE)
        }
    }
}
