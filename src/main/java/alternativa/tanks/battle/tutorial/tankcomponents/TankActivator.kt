/*
 * Promotes a semi-active tank to active once a delay has passed and its physics allows activation.
 * A SEMI_ACTIVE state message stamps the activation time. While the tank is in battle, a tick
 * after physics checks the state and the time each frame, and sends an ACTIVE state message when
 * both conditions hold.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class TankActivator : EntityComponent(), TickFunction {
    private lateinit var tankComponent: TankComponent
    private lateinit var tankPhysics: TankPhysicsComponent
    override val tickGroup = TickGroup.AFTER_PHYSICS

    /**
     * Read only when a SEMI_ACTIVE message arrives, so a change affects later transitions and not
     * one already timed.
     */
    var activationDelayMs = 1000
    private var activationTime = 0

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        tankPhysics = entity.getComponent(TankPhysicsComponent::class)

        entity.on(ClientTankStateMessage::class) { onClientTankState(it) }
        entity.on(AddToBattleMessage::class) { world.addTickFunction(this) }
        entity.on(RemoveFromBattleMessage::class) { world.removeTickFunction(this) }
    }

    private fun onClientTankState(m: ClientTankStateMessage) {
        if (m.state == ClientTankState.SEMI_ACTIVE) {
            setActivationTime()
        }
    }

    private fun setActivationTime() {
        activationTime = world.gameTime + activationDelayMs
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (canActivate()) {
            entity.send(ClientTankStateMessage.get(ClientTankState.ACTIVE))
        }
    }

    private fun canActivate(): Boolean {
        if (tankComponent.state == ClientTankState.SEMI_ACTIVE) {
            // The comparison is strict. With SEMI_ACTIVE at game time 5000 and the default delay,
            // activation comes on the first tick after 6000 where physics also allows it.
            if (tankPhysics.canActivate && activationTime < world.gameTime) {
                return true
            }
        }

        return false
    }
}
