/*
 * Keeps a hit point in the target's local space that glides toward the latest reported hit point
 * instead of jumping to it. A new target snaps both points to the hit and starts ticking after
 * tank physics. Target updates only move the goal. Idle fire, stop fire or removal from battle
 * stop the ticking. Setting the active flag runs its change block, which adds or removes this tick
 * function in the world.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.NewTargetMessage
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.UpdateTargetMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier

class IsisTargetLocalPoint : EntityComponent(), TickFunction {

    companion object {
        /**
         * Scratch vector shared by every instance and overwritten on each tick.
         */
        private val delta: Vector3 = Vector3()
    }

    /**
     * Smoothed point that is set at once for a new target and then moved each tick.
     */
    val localPoint: Vector3 = Vector3()

    /**
     * Goal the smoothed point moves toward; updates replace it without moving localPoint.
     */
    private val targetLocalPoint: Vector3 = Vector3()

    override val tickGroup = TickGroup.AFTER_PHYSICS_TANKS

    private var active: Boolean by changeNotifier(false) {
        if (it) {
            world.addTickFunction(this)
        } else {
            world.removeTickFunction(this)
        }
    }

    override fun initComponent() {
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            active = false
        }
        entity.on(NewTargetMessage::class, 0, false) {
            localPoint.init(it.localHitPoint)
            targetLocalPoint.init(it.localHitPoint)
            active = true
        }
        entity.on(UpdateTargetMessage::class, 0, false) {
            targetLocalPoint.init(it.localHitPoint)
        }
        entity.on(IdleFireMessage::class, 0, false) { active = false }
        entity.on(StopFireMessage::class, 0, false) { active = false }
    }

    // Moves the local point towards the target point at 0.5 units per millisecond
    override fun tick(time: Int, deltaMsec: Int) {
        if (active) {
            val distance = deltaMsec * 0.5f
            delta.x = targetLocalPoint.x - localPoint.x
            delta.y = targetLocalPoint.y - localPoint.y
            delta.z = targetLocalPoint.z - localPoint.z
            val length = delta.length()
            // A zero gap means the point has arrived, and skipping it avoids dividing by zero
            // below.
            if (length > 0.0f) {
                // For example, deltaMsec 16 gives a distance of 8. A gap of length 5 lands exactly
                // on the goal, while a gap of 20 moves each axis by 8/20 of its difference.
                if (length <= distance) {
                    localPoint.init(targetLocalPoint)
                } else {
                    localPoint.x += delta.x * (distance / length)
                    localPoint.y += delta.y * (distance / length)
                    localPoint.z += delta.z * (distance / length)
                }
            }
        }
    }
}
