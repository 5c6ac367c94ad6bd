/*
 * Handles the local player's flag actions in capture-the-flag. init must supply the flags, the
 * lock duration and the drop callback before input or ticks arrive. The drop action sends a full
 * state correction, starts a pickup lock and runs the callback. Each tick before physics it checks
 * whether the active tank can pick up any flag and sends a full state correction when it can.
 * Ticks run only while the entity is in a battle.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.physics.TankBody
import alternativa.utils.timer

/**
 * Handles local user actions on controlling flags and corrects the state of their tank.
 */
class LocalCtfFlagCarrier : EntityComponent(), TickFunction {
    private lateinit var tankBody: TankBody
    private lateinit var flags: Array<CommonFlag>
    private lateinit var tankComponent: TankComponent
    private lateinit var ctfFlagCarrier: CtfFlagCarrier
    private lateinit var dropCallback: () -> Unit

    /**
     * End of the pickup lock; ticks up to and including this time skip the pickup check.
     */
    private var disablePickupTime = 0

    var flagPickupLockDuration: Int = 0

    override val tickGroup = TickGroup.BEFORE_PHYSICS

    var enabled: Boolean = true

    fun init(flagPickupLockDuration: Int, flags: Array<CommonFlag>, dropCallback: () -> Unit) {
        this.flagPickupLockDuration = flagPickupLockDuration
        this.flags = flags
        this.dropCallback = dropCallback
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        tankBody = entity.getComponent(TankBodyComponent::class).tankBody
        ctfFlagCarrier = entity.getComponent(CtfFlagCarrier::class)
        entity.on(AddToBattleMessage::class, 0, false) { world.addTickFunction(this) }
        entity.on(RemoveFromBattleMessage::class, 0, false) { world.removeTickFunction(this) }
        input.addActionBinding(GameAction.DROP_FLAG, ::dropFlag)
    }

    private fun dropFlag(e: GameActionEvent) {
        // Ignores key releases, disabled control and drop requests when no flag is held.
        if (!e.isPressed || !enabled || !ctfFlagCarrier.hasFlag) {
            return
        }
        entity.send(FullStateCorrectionMessage)
        // For example, a timer of 10000 and a lock of 3000 block pickup checks until the tick time
        // passes 13000.
        disablePickupTime = timer + flagPickupLockDuration
        dropCallback()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (!enabled || time <= disablePickupTime || tankComponent.state != ClientTankState.ACTIVE) {
            return
        }
        var pickupAvailable = false
        // Stops at the first flag that can be picked up, so at most one correction is sent per
        // tick however many flags qualify.
        for (flag in flags) {
            if (flag.canPickup(tankBody.body)) {
                pickupAvailable = true
                break
            }
        }
        if (pickupAvailable) {
            entity.send(FullStateCorrectionMessage)
        }
    }
}
