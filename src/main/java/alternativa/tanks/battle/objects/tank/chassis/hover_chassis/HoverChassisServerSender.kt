/*
 * Sets the user object as Model's current object, forwards the control call to the wrapped model,
 * then pops it again.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject

class HoverChassisServerSender(
    private val user: IGameObject,
    private val model: IHoverChassisServerSender
) : IHoverChassisServerSender {

    override fun sendChassisControl(time: Int, controlState: HoverChassisControlState) {
        val currentObject = user
        Model.currentObject = currentObject
        try {
            model.sendChassisControl(time, controlState)
        } finally {
            Model.popObject()
        }
    }
}
