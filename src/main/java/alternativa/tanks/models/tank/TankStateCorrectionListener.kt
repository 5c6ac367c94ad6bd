/*
 * Relays local chassis state, control input and tank-to-tank collisions to the server model. Each
 * call runs with the user object as the current model object. popObject sits in a finally block,
 * so it runs even when the server call throws.
 */
package alternativa.tanks.models.tank

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.entity.BattleEntity
import projects.tanks.multiplatform.battlefield.models.user.tank.TankModelServer
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.MoveCommand

// Server calls are made with the user object set as the current model object
class TankStateCorrectionListener(private val user: IGameObject, private val server: TankModelServer) : LocalChassisStateCorrectionComponent.StateCorrectionListener {
    override fun sendChassisState(time: Int, specificationId: Int, moveCommand: MoveCommand) {
        Model.currentObject = user
        try {
            server.moveCommand(time, specificationId.toShort(), moveCommand)
        } finally {
            Model.popObject()
        }
    }

    /**
     * toShort and toByte keep only the low bits, so values outside the byte range wrap; for
     * example, a control of 300 is sent as 44.
     */
    override fun sendChassisControl(time: Int, specificationId: Int, control: Int, turnSpeedNumber: Int) {
        Model.currentObject = user
        try {
            server.movementControlCommand(time, specificationId.toShort(), control.toByte(), turnSpeedNumber.toByte())
        } finally {
            Model.popObject()
        }
    }

    override fun handleCollisionWithOtherTank(otherTank: BattleEntity) {
        Model.currentObject = user
        try {
                // Only the other tank's vertical body velocity is passed to the server.
                val velocityZ = otherTank.getComponent(TankBodyComponent::class).body.state.velocity.z
                server.handleCollisionWithOtherTank(velocityZ)
        } finally {
            Model.popObject()
        }
    }
}
