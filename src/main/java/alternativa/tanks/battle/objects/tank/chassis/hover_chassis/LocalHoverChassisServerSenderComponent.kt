/*
 * Sends the hover chassis control state to the server when a ChassisControlHasChanged message
 * arrives; init must set the sender before the first message.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlHasChanged
import alternativa.tanks.entity.EntityComponent

class LocalHoverChassisServerSenderComponent : EntityComponent() {
    private lateinit var serverSender: IHoverChassisServerSender
    private lateinit var chassis: HoverChassis
    private var lastSentTime: Int = 0

    fun init(serverSender: IHoverChassisServerSender) {
        this.serverSender = serverSender
    }

    override fun initComponent() {
        chassis = entity.getComponent(HoverChassis::class)
        entity.on(ChassisControlHasChanged::class, 0, false, ::onControlChanged)
    }

    private fun onControlChanged(m: ChassisControlHasChanged) {
        val physicsTime = world.physicsTime
        // This allows at most one send per physics time value, so later changes within the same
        // time are dropped. Because lastSentTime starts at 0, a time of 0 is never sent.
        if (physicsTime > lastSentTime) {
            lastSentTime = physicsTime
            serverSender.sendChassisControl(physicsTime, chassis.controlState)
        }
    }
}
