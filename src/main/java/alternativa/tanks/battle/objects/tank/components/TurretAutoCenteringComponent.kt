/*
 * Recenters the turret automatically after a stretch with no turret input from the player. The
 * component adds itself as a tick function when an AddToBattleMessage arrives and removes itself
 * on RemoveFromBattleMessage. The tank does not count as idle while any of four lock bits is set,
 * while any tracked action is held, or while the entity is not possessed; each such bit is set and
 * cleared by its own pair of entity messages. Each tick either resets the idle timer or adds the
 * elapsed milliseconds to it. Once the timer passes the limit and the turret is off zero, it sends
 * LocalTurretControlEvent and returns the turret to its default direction.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.equal
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.ShotButtonCameraController
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.input.GameActionId
import alternativa.tanks.utils.LockMask
import kotlin.reflect.KClass

/**
 * Each lock is a distinct power of two, so every source sets or clears only its own bit in the
 * shared LockMask.
 */
private const val LOCK_DISABLED = 1
/**
 * Idle limit in milliseconds, compared with idleTime, which adds up the deltaMillis of each tick.
 */
private const val MAX_IDLE_TIME = 10000L
private const val LOCK_CUSTOM_TURRET_CONTROLLER = 2
private const val LOCK_SCREEN_POINTER = 4
private const val LOCK_SHOT_BUTTON_POINTER = 8

class TurretAutoCenteringComponent : EntityComponent(), TickFunction {

    /**
     * Milliseconds spent idle so far; reset to zero on any non-idle tick and after each
     * recentering.
     */
    private var idleTime: Long = 0L
    private lateinit var turret: Turret
    override val tickGroup = TickGroup.BEFORE_PHYSICS
    /**
     * Ids of tracked actions that are held down right now. Because this is a set, a repeated press
     * of the same action is stored only once.
     */
    private val activeActions = hashSetOf<GameActionId>()
    private val locks = LockMask()

    override fun initComponent() {
        turret = entity.getComponent<Turret>()
        entity.on<AddToBattleMessage> { world.addTickFunction(this) }
        entity.on<RemoveFromBattleMessage> { world.removeTickFunction(this) }
        setLockHandlers(LOCK_DISABLED, DisableTurretAutoCentering::class, EnableTurretAutoCentering::class)
        setLockHandlers(LOCK_CUSTOM_TURRET_CONTROLLER, CustomTurretControllerEnabled::class, CustomTurretControllerDisabled::class)
        setLockHandlers(LOCK_SCREEN_POINTER, PointerCameraController.Activated::class, PointerCameraController.Deactivated::class)
        setLockHandlers(LOCK_SHOT_BUTTON_POINTER, ShotButtonCameraController.Activated::class, ShotButtonCameraController.Deactivated::class)
        trackedActions.forEach { entity.input.addActionBinding(it, ::handleGameAction) }
    }

    /**
     * Links one lock bit to a message pair: the first message sets the bit and the second clears
     * it.
     */
    private fun setLockHandlers(lockMask: Int, lockMessageClass: KClass<out EntityMessage>, unlockMessageClass: KClass<out EntityMessage>) {
        entity.on(lockMessageClass) { locks.lock(lockMask) }
        entity.on(unlockMessageClass) { locks.unlock(lockMask) }
    }

    private fun handleGameAction(e: GameActionEvent) {
        if (e.isPressed) {
            activeActions.add(e.id)
        } else {
            activeActions.remove(e.id)
        }
    }

    // Returns the turret to its default direction once it has stayed idle for longer than MAX_IDLE_TIME.
    override fun tick(time: Int, deltaMillis: Int) {
        if (isNotIdle()) {
            idleTime = 0L
        } else {
            // The check runs before deltaMillis is added. With 16 ms ticks, idleTime reaches 10016
            // after 626 idle ticks, so the turret recenters on tick 627. The 0.001 tolerance skips
            // a turret that is already centered.
            if (idleTime > MAX_IDLE_TIME && !equal(turret.direction, 0F, 0.001F)) {
                idleTime = 0L
                entity.send(LocalTurretControlEvent)
                turret.returnToDefaultDirection()
                return
            }
            idleTime += deltaMillis
        }
    }

    private fun isNotIdle(): Boolean =
            locks.isLocked || activeActions.isNotEmpty() || !entity.isPossessed

    companion object {
        private val trackedActions = listOf(
                GameAction.SHOT,
                GameAction.ROTATE_TURRET_LEFT,
                GameAction.ROTATE_TURRET_RIGHT,
                GameAction.CENTER_TURRET
        )
    }
}
