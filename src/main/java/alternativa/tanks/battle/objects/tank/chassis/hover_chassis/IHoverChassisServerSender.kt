/*
 * A single control-sending operation, which HoverChassisServerSender both implements and delegates
 * to.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

interface IHoverChassisServerSender {

    fun sendChassisControl(time: Int, controlState: HoverChassisControlState)
}
