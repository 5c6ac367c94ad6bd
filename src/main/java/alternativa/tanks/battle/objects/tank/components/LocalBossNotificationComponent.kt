/*
 * Reacts to boss role changes. BOSS and INCARNATION both send reason-4 locks for each entry in
 * lockedSupplies, and VICTIM sends the matching unlocks. BOSS also requests the infinite-supplies
 * effect for each entry in infiniteEffectSupplies. INCARNATION does not dispatch the "you are the
 * boss" battle message immediately, and only does so when notifications are enabled. Instead it
 * schedules the message MESSAGE_DELAY ahead in physics time, and the fixed-step tick dispatches it
 * through the Redux gateway. The tick function is registered for the component's whole lifetime.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.ServiceDelegate
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.BattleMessageType

class LocalBossNotificationComponent : EntityComponent(), TickFunction {

    override val tickGroup = TickGroup.FIXED_TIME_STEP

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    private var bossState = BossRelationRole.VICTIM
    private var notificationEnabled = true
    private var messageScheduled = false
    /**
     * This is the physics time that a tick must strictly exceed before the scheduled message is
     * dispatched.
     */
    private var messageScheduledTime = 0

    /**
     * Only affects the INCARNATION notification, because BOSS never schedules a message.
     */
    fun init(notificationEnabled: Boolean = true) {
        this.notificationEnabled = notificationEnabled
    }

    override fun initComponent() {
        entity.on(RoleChangedMessage::class, priority = 0) {
            bossState = it.role
            when (bossState) {
                BossRelationRole.BOSS -> {
                    lockSupplies()
                    setInfiniteSuppliesEffect()
                }

                BossRelationRole.INCARNATION -> {
                    lockSupplies()
                    if (notificationEnabled) notifyYouAreBoss()
                }

                BossRelationRole.VICTIM -> unlockSupplies()
            }
        }
        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // The comparison is strict: with physicsTime 1000 at scheduling, the message goes out on
        // the first tick whose time is above 2500. Clearing the flag first means it is dispatched
        // only once.
        if (messageScheduled && time > messageScheduledTime) {
            messageScheduled = false
            gateway.dispatch(
                BattleMessageActions.AddLocalizedMessage(
                    BattleMessageType.POSITIVE,
                    BattleMessageContent.JGR_YOU_ARE_THE_BOSS,
                    emptyArray()
                )
            )
        }
    }

    private fun notifyYouAreBoss() {
        messageScheduled = true
        // A second INCARNATION before the delay expires moves the deadline later instead of
        // queueing a second message.
        messageScheduledTime = world.physicsTime + MESSAGE_DELAY
    }

    // Lock reason 4: supplies locked while playing as the boss
    private fun lockSupplies() {
        lockedSupplies.forEach {
            entity.send(LockInventoryMessage(4, it))
        }
    }

    private fun unlockSupplies() {
        lockedSupplies.forEach {
            entity.send(UnlockInventoryMessage(4, it))
        }
    }

    private fun setInfiniteSuppliesEffect() {
        infiniteEffectSupplies.forEach {
            entity.send(ShowInfiniteEffectMessage(it))
        }
    }

    companion object {
        const val MESSAGE_DELAY = 1500
    }
}
