/*
 * Shows a hovering drone model above a tank and fades it in and out through a four-state machine
 * advanced once per tick. Message handlers registered in initComponent supply readiness and reload
 * time. Each tick combines these with the tank state and an upward raycast to decide visibility.
 * It then springs the model toward a point above the turret mount and turns it toward the camera
 * or barrel direction. init must run before the entity is added to battle, since the handlers and
 * tick use the model it stores.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.clampAngleDelta
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.utils.DampedSpring
import alternativa.tanks.battle.utils.DampedSpring3D
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.entity.EntityComponent
import kotlin.math.atan2
import kotlin.math.sin

class DroneComponent : EntityComponent(), TickFunction {
    private lateinit var object3d: Object3D
    private var isDroneReady = false
    /**
     * Decremented by every tick's delta and allowed to go negative; the drone can only show once
     * it is zero or below.
     */
    private var reloadTimeLeftMs = 0

    var canOverheal: Boolean = false
        private set

    fun init(object3d: Object3D, isDroneReady: Boolean, reloadTimeLeftMs: Int = 0, canOverheal: Boolean) {
        // The model stays hidden until the tick state machine enters ACTIVATION.
        this.object3d = object3d.apply { visible = false }
        this.isDroneReady = isDroneReady
        this.reloadTimeLeftMs = reloadTimeLeftMs
        this.canOverheal = canOverheal
    }

    private val basePosition: Vector3 = Vector3(0f, 0f, 0f)
    private val positionSpring: DampedSpring3D = DampedSpring3D(10f, 0.7f)
    private val directionSpring: DampedSpring = DampedSpring(10f, 1f)

    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var tankComponent: TankComponent
    private lateinit var tankPhysics: TankPhysicsComponent
    private lateinit var hull: HullComponent

    private var state = State.INVISIBLE
    /**
     * Milliseconds for which the show conditions have held in a row; reset to zero whenever they
     * fail.
     */
    private var activationTime = 0

    override val tickGroup = TickGroup.EFFECTS

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        tankComponent = entity.getComponent(TankComponent::class)
        tankPhysics = entity.getComponent(TankPhysicsComponent::class)
        hull = entity.getComponent(HullComponent::class)
        entity.on(AddToBattleMessage::class) {
            activationTime = 0
            state = State.INVISIBLE
            object3d.visible = false
            // Re-adding to a battle restarts the warmup, so the drone appears only after
            // WARMUP_TIME of continuous eligibility.
            world.addTickFunction(this)
            world.addObject(object3d)
        }
        entity.on(RemoveFromBattleMessage::class) { world.run { removeTickFunction(this@DroneComponent); removeObject(object3d) } }
        entity.on(DroneReloadMessage::class) { reloadTimeLeftMs = it.durationMillis }
        entity.on(DroneReadinessMessage::class) { isDroneReady = it.isReady }
    }

    override fun destroyComponent() {
        world.removeObject(object3d)
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        reloadTimeLeftMs -= deltaMillis

        if (canBeShown()) {
            activationTime += deltaMillis
            // The comparison is strict: with 16 ms ticks the drone activates on the 63rd eligible
            // tick, at 1008 ms.
            if (state == State.INVISIBLE && activationTime > WARMUP_TIME) {
                state = State.ACTIVATION
                object3d.visible = true
                object3d.alpha = 0f
                // Resetting the springs and snapping basePosition to the turret keeps the model
                // from sliding in from where it last hid.
                positionSpring.reset()
                directionSpring.reset()
                getTurretPosition(basePosition)
            }
        } else {
            activationTime = 0
            // Only ACTIVE starts a fade-out. A fade-in already under way runs to full alpha, then
            // deactivates on a later tick if the drone still cannot be shown.
            if (state == State.ACTIVE) {
                state = State.DEACTIVATION
            }
        }

        if (state != State.INVISIBLE) {
            val dt = (deltaMillis * 0.001f)
            updatePosition(dt, time)
            updateDirection(dt)
        }

        // At 0.002 alpha per ms, a full fade takes 500 ms, for example 25 ticks of 20 ms.
        // activationTime keeps counting during a fade-out, so the warmup may already have elapsed
        // when the drone turns INVISIBLE.
        if (state == State.ACTIVATION) {
            object3d.alpha += deltaMillis * ALPHA_SPEED
            if (object3d.alpha >= 1f) {
                state = State.ACTIVE
            }
        } else if (state == State.DEACTIVATION) {
            object3d.alpha -= deltaMillis * ALPHA_SPEED
            if (object3d.alpha <= 0f) {
                state = State.INVISIBLE
                object3d.visible = false
            }
        }
    }

    /**
     * The possessed tank skips the raycast, so its drone can show even with static geometry
     * overhead.
     */
    private fun canBeShown(): Boolean =
            isDroneReady
                    && reloadTimeLeftMs <= 0.toInt()
                    && tankComponent.state == ClientTankState.ACTIVE
                    && (entity.isPossessed || !isUnderGround())


    // Casts a ray upwards from the turret mount point; a static hit means the drone spot is blocked
    private fun isUnderGround(): Boolean {
        // position is a companion scratch vector shared by every instance, and updatePosition
        // overwrites it later in the same tick.
        getTurretPosition(position)
        // The ray runs 350 units straight up from the mount point, the same length as
        // zOffsetOther.
        return world.collisionDetector.raycastStatic(position, Vector3.Z_AXIS, 350f, 16, rayHit)
    }

    private fun updatePosition(dt: Float, time: Int) {
        getTurretPosition(targetPosition)
        // The possessed tank's drone hovers 150 units above the mount and is shifted 200 units
        // along the camera's right axis. Other tanks' drones hover 350 units straight up.
        val zOffset = if (entity.isPossessed) zOffsetPossessed else zOffsetOther
        targetPosition.z += zOffset
        if (entity.isPossessed) {
            val rightAxis = world.cameraManager.camera.rightAxis
            with(targetPosition) {
                x += xOffset * rightAxis.x
                y += xOffset * rightAxis.y
                z += xOffset * rightAxis.z
            }
        }
        // basePosition is passed as both the first and the last argument, and the smoothed point
        // is read back from it next.
        positionSpring.update(dt, basePosition, targetPosition, basePosition)
        position.init(basePosition)
        // The bob of ±25 units is added after the spring, so it never feeds back into
        // basePosition.
        position.z += zOffsetAmplitude * sin(zOffsetFreq * time)
        object3d.setPosition(position)
    }


    /**
     * Applies the tank's interpolated 3x4 transform, rotation plus the translation column m03,
     * m13, m23, to the hull's turret mount point. For example, an identity rotation with
     * translation (100, 0, 0) maps mount (0, 0, 50) to (100, 0, 50).
     */
    private fun getTurretPosition(result: Vector3) = tankPhysics.interpolatedMatrix
            .let { m -> hull.turretMountPoint.let { p ->
                result.run {
                x = m.m00 * p.x + m.m01 * p.y + m.m02 * p.z + m.m03
                y = m.m10 * p.x + m.m11 * p.y + m.m12 * p.z + m.m13
                z = m.m20 * p.x + m.m21 * p.y + m.m22 * p.z + m.m23
            }}
            }

    private fun updateDirection(dt: Float) {
        val direction = if (entity.isPossessed) {
            world.cameraManager.camera.forwardAxis
        } else {
            gunParamsCalculator.getBarrelParams().direction
        }
        // Yaw is measured from +Y: direction (0, 1) gives 0 and (1, 0) gives -π/2.
        val targetAngle = atan2(-direction.x, direction.y)
        val deltaAngle = clampAngleDelta(object3d.rotationZ, targetAngle)

        // The current offset from the target is fed to the spring with a goal of 0, and the spring
        // output is added back onto the target angle.
        val springDelta = directionSpring.update(dt, deltaAngle, 0f)
        object3d.rotationZ = clampAngle(targetAngle + springDelta)
    }


    private enum class State {
        ACTIVATION, DEACTIVATION, ACTIVE, INVISIBLE
    }


    companion object {
        private const val ALPHA_SPEED = 0.002f
        private const val TRANSITION_TIME_MS = 500
        private const val zOffsetPossessed = 150.0f
        private const val zOffsetOther = 350.0f
        private const val zOffsetAmplitude = 25.0f
        private const val zOffsetFreq = 0.001256637f
        private const val xOffset = 200.0f
        private const val WARMUP_TIME = 1000
        /**
         * These scratch objects are shared by every DroneComponent instance and reused on each
         * tick.
         */
        private val targetPosition: Vector3 = Vector3()
        private val position: Vector3 = Vector3()
        private val rayHit: RayHit = RayHit()
    }
}
