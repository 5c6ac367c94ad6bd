/*
 * Wraps an IAresUltimateServerSender so each shoot runs with the given user as
 * Model.currentObject, popped afterwards even when the call throws.
 */
package alternativa.tanks.models.tank.ultimate.ares

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3

class AresUltimateServerSender(private val user: IGameObject, private val model: IAresUltimateServerSender) : IAresUltimateServerSender {
    override fun shoot(time: Int, gunDirection: Vector3) {
        Model.currentObject = user
        try {
            model.shoot(time, gunDirection)
        }finally {
            Model.popObject()
        }
    }
}
