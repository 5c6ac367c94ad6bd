/*
 * When invoked, adds a manual shot button of the NORMAL type to the entity. The button parameters
 * are read from the HUD service at that moment, so each entity gets whatever the service holds
 * then.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.battle.objects.tank.hud.ManualShotButton
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.services.hud.BattleHudService

class ManualFireWeaponConfig(
    private val battleHudService: BattleHudService
) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent<ManualShotButton> {
            init(ManualShotButton.Type.NORMAL, battleHudService.manualShotButtonParams)
        }
    }
}
