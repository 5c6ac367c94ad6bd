/*
 * Forwards chassis control to the wrapped model while Model.currentObject is set to user.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject

class TrackedChassisServerSender(private val user: IGameObject, private val model: ITrackedChassisServerSender) : ITrackedChassisServerSender {
    override fun sendChassisControl(time: Int, controlState: TrackedChassisControlState) {
        Model.currentObject = user
        try {
            model.sendChassisControl(time, controlState)
        } finally {
            Model.popObject()
        }
    }
}
