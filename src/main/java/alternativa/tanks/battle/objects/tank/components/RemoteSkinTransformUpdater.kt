/*
 * Smooths the drawn pose of a remote tank so its hull and turret skins follow the physics without
 * jumps. When the tank enters battle, the smoothed position and orientation are seeded from the
 * body state and the component registers as a tick function. Leaving battle unregisters it. Each
 * tick after tank physics, the pose is predicted forward from the previous state's velocities and
 * pulled part of the way toward the interpolated pose. The result is then pushed to the hull skin
 * and, if present, the turret skin.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent

class RemoteSkinTransformUpdater : EntityComponent(), TickFunction {
    private lateinit var tankPhysics: TankPhysicsComponent
    private lateinit var hullSkin: HullSkinComponent
    /**
     * Optional; if it is absent, the turret skin is drawn with direction 0.
     */
    private var turret: Turret? = null
    private var turretSkin: CommonTurretSkinComponent? = null

    override val tickGroup = TickGroup.AFTER_PHYSICS_TANKS

    /**
     * These persist between ticks, so each tick starts from the previous tick's smoothed pose.
     */
    private val smoothedPosition = Vector3()
    private val smoothedOrientation = Quaternion()

    override fun initComponent() {
        tankPhysics = entity.getComponent(TankPhysicsComponent::class)
        hullSkin = entity.getComponent(HullSkinComponent::class)
        turret = entity.getComponentOrNull(Turret::class)
        turretSkin = entity.getComponentOrNull(CommonTurretSkinComponent::class)

        entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false) { world.removeTickFunction(this) }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        // Seeding before registering means the first tick blends from the tank's actual pose
        // rather than from a zero vector.
        val state = tankPhysics.tankBody.body.state
        smoothedPosition.init(state.position)
        smoothedOrientation.init(state.orientation)
        world.addTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val delayMillis = deltaMillis.toFloat()
        // A gap of 2000 ms or more is too long to predict across, so the pose snaps straight to
        // the interpolated one.
        if (delayMillis >= BIG_DELAY_MS) {
            smoothedPosition.init(tankPhysics.interpolatedPosition)
            smoothedOrientation.init(tankPhysics.interpolatedOrientation)
        } else {
            val delay = delayMillis / 1000.0f
            val prevState = tankPhysics.tankBody.body.prevState
            val velocity = prevState.velocity
            val interpolatedPosition = tankPhysics.interpolatedPosition
            smoothedPosition.x = smoothValue(smoothedPosition.x, velocity.x, delay, interpolatedPosition.x, SMOOTHING_COEFF)
            smoothedPosition.y = smoothValue(smoothedPosition.y, velocity.y, delay, interpolatedPosition.y, SMOOTHING_COEFF)
            smoothedPosition.z = smoothValue(smoothedPosition.z, velocity.z, delay, interpolatedPosition.z, SMOOTHING_COEFF)
            smoothedOrientation.rotate(prevState.angularVelocity, delay)
            smoothedOrientation.slerp(smoothedOrientation, tankPhysics.interpolatedOrientation, SMOOTHING_COEFF)
        }
        hullSkin.updateTransform(smoothedPosition, smoothedOrientation)

        turretSkin?.let { skin ->
            val direction = turret?.interpolatedDirection ?: 0f
            skin.updateTurretTransform(smoothedPosition, smoothedOrientation, direction)
        }
    }

    /**
     * Example: current 10, speed 2 and dt 0.5 give predicted 11; with target 13 and a coefficient
     * of about 0.3, the result is 11 + 2 × 0.3 = 11.6.
     */
    private fun smoothValue(currentValue: Float, changeSpeed: Float, dt: Float, targetValue: Float, smoothingCoeff: Float): Float {
        val predictedValue = currentValue + changeSpeed * dt
        return predictedValue + (targetValue - predictedValue) * smoothingCoeff
    }

    companion object {
        private const val BIG_DELAY_MS = 2000.0f
        private const val SMOOTHING_COEFF = 0.30000216f
    }
}
