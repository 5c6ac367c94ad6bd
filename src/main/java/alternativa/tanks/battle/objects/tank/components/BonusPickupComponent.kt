/*
 * Keeps bit 0x40 of the tank body's collision group in step with the client tank state: the bit is
 * set for ACTIVE and cleared for any other state.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent

// Включаем бит, если танк может подбирать бонусы.
class BonusPickupComponent : EntityComponent() {
    private lateinit var physicsComponent: TankPhysicsComponent

    override fun initComponent() {
        physicsComponent = entity.getComponent(TankPhysicsComponent::class)
        entity.on(ClientTankStateMessage::class, 0, false, this::onClientTankState)
    }

    private fun onClientTankState(e: ClientTankStateMessage) {
        // Only bit 0x40 changes and all other group bits are kept, so repeating the same state
        // leaves the value unchanged.
        val collisionGroups = physicsComponent.bodyCollisionGroup
        physicsComponent.bodyCollisionGroup = if (e.state == ClientTankState.ACTIVE) {
            collisionGroups or 0x40
        } else {
            collisionGroups and 0x40.inv()
        }
    }
}
