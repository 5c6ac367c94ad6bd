/*
 * Wraps another sender and runs each call on it with user set as Model.currentObject, so the
 * wrapped model sees that game object as its current context during the call.
 */
package alternativa.tanks.battle.objects.tank.chassis

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import projects.tanks.multiplatform.battlefield.types.TankState

class TankPhysicsServerSender(
        private val user: IGameObject,
        private val model: ITankPhysicsServerSender
) : ITankPhysicsServerSender {

    override fun sendState(clientTime: Int, specificationId: Int, state: TankState) {
        Model.currentObject = user
        try {
            model.sendState(clientTime, specificationId, state)
        } finally {
            Model.popObject()
        }
    }

    override fun handleCollisionWithOtherTank(otherTankVelocityZ: Float) {
        Model.currentObject = user
        try {
            model.handleCollisionWithOtherTank(otherTankVelocityZ)
        } finally {
            Model.popObject()
        }
    }
}
