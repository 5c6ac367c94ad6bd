package alternativa.tanks.battle.weapons.laserpointer.components

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserDirectionMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserOffMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserTargetMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Periodically sends the local laser pointer state as entity messages.
 *
 * - When a target is locked sends target entity and point on its hull that lasers beam points to.
 * - Otherwise sends the vertical direction of the laser.
 * - When the pointer gets disabled sends [LaserOffMessage].
 */
class LaserPointerDispatcher : EntityComponent(), TickFunction {

    override val tickGroup = TickGroup.FIXED_TIME_STEP

    private lateinit var localLaserPointer: LocalLaserPointer

    /** Time of the last periodic update. */
    private var lastUpdateTime: Int = 0
    /**
     * Tracks the previous state so LaserOffMessage goes out once per switch from enabled to
     * disabled, not every period.
     */
    private var lastEnabled: Boolean = false

    override fun initComponent() {
        localLaserPointer = entity.getComponent()

        // The dispatcher only ticks between weapon enable and disable. On disable it sends no
        // LaserOffMessage, and receivers stop on WeaponDisabledMessage.
        entity.on<WeaponEnabledMessage> { world.addTickFunction(this@LaserPointerDispatcher) }
        entity.on<WeaponDisabledMessage> { world.removeTickFunction(this@LaserPointerDispatcher) }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Throttles sends to one per 250 ms. For example, with 100 ms ticks, sends happen at 250
        // and 500, then every 250 ms.
        if (time - lastUpdateTime < UPDATE_PERIOD_MS) return
        lastUpdateTime = time
        if (localLaserPointer.enabled) {
            lastEnabled = true
            val target = localLaserPointer.target
            if (target != null) {
                (target.getComponent<TankPhysicsComponent>()).let { tankPhysics ->
                    tankPhysics.interpolatedMatrix.apply {
                        // The hit point is converted into the target's local frame, so the
                        // controller can map it back through the target's current matrix as the
                        // target moves.
                        transformInverseOrtho(localLaserPointer.targetLocalHitPoint, targetLocalPoint)
                    }
                }
                entity.send(LaserTargetMessage(target, targetLocalPoint))
            } else {
                entity.send(LaserDirectionMessage[localLaserPointer.directionUp])
            }
        } else if (lastEnabled) {
            lastEnabled = false
            entity.send(LaserOffMessage)
        }
    }

    companion object {
        private var UPDATE_PERIOD_MS = 250
        private val targetLocalPoint = Vector3()
    }
}
