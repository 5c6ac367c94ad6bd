package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.physics.TankBody

/**
 * Adds and removes tank body to trigger aware when tank is added or removed to battle.
 */
class TriggerAwareBodyComponent : EntityComponent() {

    private lateinit var tankBody: TankBody

    override fun initComponent() {
        tankBody = entity.getComponent(TankBodyComponent::class).tankBody
        // Registration follows battle membership, so the body gets trigger checks only while the
        // tank is in battle.
        entity.on(AddToBattleMessage::class, 0, false, {
            world.addTriggerAwareBody(tankBody.body)
        })
        entity.on(RemoveFromBattleMessage::class, 0, false, {
            world.removeTriggerAwareBody(tankBody.body)
        })
    }
}
