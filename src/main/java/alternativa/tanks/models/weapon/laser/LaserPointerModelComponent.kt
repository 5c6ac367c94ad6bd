/*
 * Forwards the local laser pointer's state to the server while the weapon is enabled. Enable and
 * disable messages add and remove this component as a fixed-step tick function. On a due tick it
 * sends the aimed tank with its local hit point, a changed pitch angle, or a hide call once the
 * pointer turns off. The last* fields remember what was sent so that repeats are skipped. Each
 * server call runs with weaponObject set as Model.currentObject, which is popped in a finally
 * block.
 */
package alternativa.tanks.models.weapon.laser

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.laserpointer.components.LocalLaserPointer
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import kotlin.math.abs
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser.LaserPointerModelServer

class LaserPointerModelComponent : EntityComponent(), TickFunction {

    override val tickGroup = TickGroup.FIXED_TIME_STEP

    private lateinit var localLaserPointer: LocalLaserPointer
    private lateinit var weaponObject: IGameObject
    private lateinit var server: LaserPointerModelServer

    private var lastUpdateTime: Int = 0
    private var lastSentTargetId: Long = 0L
    /**
     * 2 lies outside the -PI/2..PI/2 direction range, so the first direction after a reset always
     * differs by more than MIN_DIRECTION_DELTA and is sent.
     */
    private var lastSentDirection: Float = 2f
    private var lastEnabled = false

    /**
     * Must run before the first tick or disable message, because both read these lateinit fields.
     */
    fun init(weaponObject: IGameObject, server: LaserPointerModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        localLaserPointer = entity.getComponent(LocalLaserPointer::class)
        entity.on(WeaponEnabledMessage::class) {
            world.addTickFunction(this)
        }
        entity.on(WeaponDisabledMessage::class) {
            // Hides before unregistering so the server is told the pointer is gone; this does
            // nothing if no enabled state was recorded.
            hidePointer()
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Only target and direction sends advance lastUpdateTime: after a send at 1000, every tick
        // before 1250 is skipped.
        if (time - lastUpdateTime >= UPDATE_PERIOD_MS) {
            if (localLaserPointer.enabled) {
                // On each off-to-on transition the remembered values are reset so the first update
                // is sent even if it equals the old one.
                if (!lastEnabled) {
                    lastSentTargetId = 0L
                    lastSentDirection = 2f
                    lastEnabled = true
                }
                val target = localLaserPointer.target
                if (target != null) {
                    updateTarget(time, target)
                } else {
                    updateDirection(time, localLaserPointer.directionUp)
                }
            } else {
                hidePointer()
            }
        }
    }

    private fun hidePointer() {
        if (lastEnabled) {
            lastEnabled = false
            Model.currentObject = weaponObject
            try {
                server.hide()
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Обновляет цель для тех кто видит дуло [this].
     */
    private fun updateTarget(time: Int, target: BattleEntity) {
        lastUpdateTime = time
        // A nonzero id forces the next direction update to be sent, whatever the angle.
        lastSentTargetId = target.getUser().id
        Model.currentObject = weaponObject
        try {
            // Sent on every due tick, even when the target is unchanged.
            server.aimAtTank(target.getUser(), localLaserPointer.targetLocalHitPoint)
        } finally {
            Model.popObject()
        }
    }

    /**
     * Обновляет направление для тех кто видит дуло [this]. [newDirection] - это угол на который дуло поворачивается вверх.
     * При 0 дуло направленно вдоль горизонтали, при PI/2 - вверх, при -PI/2 - вниз.
     */
    private fun updateDirection(time: Int, newDirection: Float) {
        // When nothing is sent, lastUpdateTime is not advanced, so this check runs again on the
        // next tick.
        if (lastSentTargetId != 0L || abs(newDirection - this.lastSentDirection) > MIN_DIRECTION_DELTA) {
            this.lastSentTargetId = 0L
            this.lastUpdateTime = time
            this.lastSentDirection = newDirection
            Model.currentObject = weaponObject
            try {
                server.updateDirection(newDirection)
            } finally {
                Model.popObject()
            }
        }
    }

    companion object {
        private const val MIN_DIRECTION_DELTA = 0.008726646f
        private const val UPDATE_PERIOD_MS = 250
    }

}
