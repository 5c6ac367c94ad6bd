/*
 * Adds inventory components to the local tank's entity, but only when the battle offers supplies
 * or bonuses. collectTankConfig reads both flags from BattleInfoService and then registers a
 * config callback. That callback creates an InventoryLockComponent and an InventoryComponent
 * linked to the Redux gateway.
 */
package tanks.client.html5.mobile.hud.inventory

import alternativa.ServiceDelegate
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.battle.objects.tank.components.InventoryComponent
import alternativa.tanks.battle.objects.tank.components.InventoryLockComponent
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.battle.BattleInfoService
import projects.tanks.multiplatform.battlefield.models.battle.gui.inventory.InventoryModelBase
import tanks.client.lobby.redux.TOState

class InventoryModel : InventoryModelBase(), TankConfigProvider {

    private val battleInfoService: BattleInfoService by ServiceDelegate(BattleInfoService::class, null)
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // Remote tanks never get these components. For a local tank, a battle with supplies off
        // but bonuses on still passes this check, since only both off blocks it.
        if (isLocal && !isInventoryDisabledInBattle()) {
            configCollector.addConfig { entity ->
                entity.createComponent<InventoryLockComponent> {}
                // The gateway passed here connects the component to the shared Redux state.
                entity.createComponent<InventoryComponent> { init(gateway) }
            }
        }
    }

    // Inventory is disabled only when the battle has neither supplies nor bonuses
    private fun isInventoryDisabledInBattle(): Boolean {
        return battleInfoService.withoutSupplies && battleInfoService.withoutBonuses
    }
}
