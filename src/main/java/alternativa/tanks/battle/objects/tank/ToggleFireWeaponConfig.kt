/*
 * Works as an entity setup function that adds a shot toggle button, built from the HUD service's
 * left and right shot button parameters and a flag that defaults to true.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.hud.ShotToggleButton
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.services.hud.BattleHudService

class ToggleFireWeaponConfig(private val battleHudService: BattleHudService, private val toggleButtonOffOnDebuff: Boolean = true) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(ShotToggleButton::class) {
            init(battleHudService.leftShotButtonParams, battleHudService.rightShotButtonParams, toggleButtonOffOnDebuff)
        }
    }
}
