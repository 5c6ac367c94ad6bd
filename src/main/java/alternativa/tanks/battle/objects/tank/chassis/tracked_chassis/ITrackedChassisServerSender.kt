/*
 * Contract for sending a tracked chassis control state with an integer time.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

interface ITrackedChassisServerSender {

    fun sendChassisControl(time: Int, controlState: TrackedChassisControlState)

}
