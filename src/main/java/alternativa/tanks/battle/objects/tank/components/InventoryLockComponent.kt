/*
 * Turns tank state and health changes into inventory lock and unlock messages, which go back to
 * the same entity and carry a numeric reason code. While the tank is not ACTIVE the whole
 * inventory is locked. First aid is locked separately at full health unless a drone allows
 * overheal.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.drone.DroneComponent
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.inventory.SupplyType

class InventoryLockComponent : EntityComponent() {

    private lateinit var healthComponent: HealthComponent

    override fun initComponent() {
        healthComponent = entity.getComponent()

        entity.on(ClientTankStateMessage::class, 0, false, ::lockOnTankState)

        // Lock reason 2: first aid is useless at full health unless the drone allows overheal
        entity.on(SetHealthMessage::class, priority = -1) {
            // This is checked only when a SetHealthMessage arrives. A change in the drone's
            // overheal ability is not picked up until the next health update.
            if (healthComponent.isFullHealth() && !canOverheal()) {
                entity.send(LockInventoryMessage(2, SupplyType.FIRST_AID))
            } else {
                entity.send(UnlockInventoryMessage(2, SupplyType.FIRST_AID))
            }
        }
    }

    // Lock reason 1: the whole inventory is locked while the tank is not active
    private fun lockOnTankState(m: ClientTankStateMessage) {
        // Identity comparison is enough here because the states are enum constants.
        if (m.state === ClientTankState.ACTIVE) {
            entity.send(UnlockInventoryMessage(1))
        } else {
            entity.send(LockInventoryMessage(1))
        }
    }

    private fun canOverheal(): Boolean {
        // A tank without a DroneComponent counts as unable to overheal.
        return entity.getComponentOrNull<DroneComponent>()?.canOverheal ?: false
    }
}
