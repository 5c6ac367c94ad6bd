/*
 * Forwards server cooldown events for inventory items to the local tank entity as messages keyed
 * by supply type. When each item object loads, its id is mapped to its SupplyType, and the entry
 * is removed on unload. This map lets dependent-cooldown notices, which name other items by id, be
 * turned into supply types. Each message goes to the entity tagged "LocalTank", and is dropped
 * when there is no such entity. configureCooldown does nothing.
 */
package tanks.client.html5.mobile.hud.inventory.cooldown

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.components.ActivateDependentCooldownMessage
import alternativa.tanks.battle.objects.tank.components.CooldownActivatedMessage
import alternativa.tanks.battle.objects.tank.components.ResetCooldownMessage
import alternativa.tanks.battle.objects.tank.components.StopCooldownMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.inventory.SupplyType
import projects.tanks.multiplatform.battlefield.models.inventory.cooldown.DependedCooldownItem
import projects.tanks.multiplatform.battlefield.models.inventory.cooldown.InventoryCooldownModelBase
import tanks.client.html5.mobile.hud.inventory.IInventoryItem

class InventoryCooldownModel : InventoryCooldownModelBase(), ObjectLoadPostListener, ObjectUnloadListener {

    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    /**
     * Filled in objectLoadedPost and cleared in objectUnloaded, so only ids of loaded items can be
     * resolved.
     */
    private val objectIdToSupplyType = HashMap<Long, SupplyType>()

    override fun configureCooldown(cooldownDuration: Int) {}

    override fun objectLoadedPost() {
        val inventoryItem: IInventoryItem = Model.currentObject.adapt(IInventoryItem::class)
        objectIdToSupplyType[Model.currentObject.id] = inventoryItem.supplyType
    }

    override fun objectUnloaded() {
        objectIdToSupplyType.remove(Model.currentObject.id)
    }

    override fun activateCooldown(duration: Int) {
        getTank()?.send(CooldownActivatedMessage(supplyType, duration))
    }

    /**
     * For example, with two dependent items where one id has been unloaded, only one message is
     * sent. With no local tank, none are sent.
     */
    override fun activateDependentCooldown(dependedItems: List<DependedCooldownItem>) {
        val tank = getTank()
        dependedItems.forEach { depended ->
            val type = objectIdToSupplyType[depended.id]
            if( type != null && tank != null ) {
                tank.send(ActivateDependentCooldownMessage(type, depended.duration))
            }
        }
    }

    /**
     * Returns null when no entity carries the tag, and every caller then skips sending.
     */
    private fun getTank(): BattleEntity? {
        return battleService.world.findEntityByTag("LocalTank")
    }

    /**
     * Sends StopCooldownMessage, which tells the tank that this item's cooldown is over.
     */
    override fun ready() {
        getTank()?.send(StopCooldownMessage(supplyType))
    }

    /**
     * Sends the new duration as a ResetCooldownMessage rather than starting a cooldown.
     */
    override fun setCooldownDuration(duration: Int) {
        getTank()?.send(ResetCooldownMessage(supplyType, duration))
    }

    /**
     * Read from Model.currentObject on each access, so it gives the type of whichever object is
     * current when called.
     */
    private val supplyType: SupplyType
        get() {
            val inventoryItem: IInventoryItem = Model.currentObject.adapt(IInventoryItem::class)
            return inventoryItem.supplyType
        }
}
