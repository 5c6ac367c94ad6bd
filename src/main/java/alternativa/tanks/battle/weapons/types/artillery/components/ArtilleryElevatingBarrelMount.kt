/*
 * Moves the artillery barrel's elevation between minElevation and maxElevation from a control
 * state (STOP, UP, DOWN or CENTER), stepping once after each physics update and blending between
 * steps for rendering. Joining battle registers it as a post-physics controller and a physics
 * interpolator; leaving battle resets it to the default elevation and unregisters it.
 * userControlState is the requested state, and realControlState copies it only while no lock is
 * set, with lockHandler forcing STOP when locked and restoring the request when unlocked. Turret
 * direction stays 0, so only elevation moves. init must run before the first update, because
 * primarySpeedProfile is lateinit.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.math.moveValueTowards
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.battle.objects.tank.SpeedProfile
import alternativa.tanks.battle.objects.tank.components.WeaponDirectionController
import alternativa.tanks.battle.objects.tank.components.WeaponMount
import alternativa.tanks.battle.objects.tank.components.WeaponSpeedProfile
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask
import kotlin.math.abs

class ArtilleryElevatingBarrelMount : EntityComponent(), PostPhysicsController, PhysicsInterpolator,
        WeaponSpeedProfile, WeaponDirectionController, WeaponMount {

    /**
     * Control state codes; STOP.toFloat() also stands for the zero direction.
     */
    companion object {
        const val STOP = 0
        const val UP = 1
        const val DOWN = 2
        const val CENTER = 3
    }

    private var minElevation: Float = 0f
    private var maxElevation: Float = 0f

    private var defaultElevation: Float = 0f
        private set

    private var maxElevationSpeed: Float = 0f

    override lateinit var primarySpeedProfile: SpeedProfile

    /**
     * Elevation at the end of the latest physics step; prevElevation keeps the step before it for
     * interpolation.
     */
    var currElevation: Float = 0f
    var interpolatedElevation: Float = 0f
        private set

    private var prevElevation = 0f
    /**
     * +1 while raising, -1 while lowering, 0 when still; a change of sign resets the speed so that
     * reversing starts from rest.
     */
    private var elevationDirection: Float = 0f

    /**
     * Signed speed in elevation units per second; isMoving is true whenever it is non-zero.
     */
    private var elevationSpeed: Float = 0f

    /**
     * Желаемое состояние. Задаётся пользователем.
     */
    var userControlState = 0
        set(value) {
            field = value
            // While locked the request is only stored, and lockHandler applies it on unlock.
            if (locks.isNotLocked) {
                realControlState = value
            }
        }
    /**
     * Фактическое состояние с учётом блокировок.
     */
    var realControlState = 0
        private set

    override val turretDirection = 0f

    override val interpolatedTurretDirection = 0f

    override val barrelElevation: Float
        get() = currElevation
    override val interpolatedBarrelElevation: Float
        get() = interpolatedElevation

    override val isMoving: Boolean
        get() = elevationSpeed != 0f

    /**
     * Runs before init(), so defaultElevation is still 0 here and the elevation stays 0 until
     * init() sets the real values.
     */
    init {
        prevElevation = defaultElevation
        currElevation = defaultElevation
        interpolatedElevation = defaultElevation
    }

    /**
     * Starts with mask 0, so it is unlocked; lockHandler is passed in to receive the locked flag.
     */
    private val locks: LockMask = LockMask(0, ::lockHandler)


    fun init(minElevation: Float, maxElevation: Float, defaultElevation: Float,
             rotationAcceleration: Float, maxRotationSpeed: Float) {
        this.minElevation = minElevation
        this.maxElevation = maxElevation
        this.defaultElevation = defaultElevation

        prevElevation = defaultElevation
        currElevation = defaultElevation
        interpolatedElevation = defaultElevation
        primarySpeedProfile = SpeedProfile(maxRotationSpeed, rotationAcceleration, SimpleValueSmoother(
                0.3f, 10f))
    }

    override fun initComponent() {
        entity.on(AddToBattleMessage::class, 0, false, ::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, ::removeFromBattle)
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addPostPhysicsController(this)
        world.addPhysicsInterpolator(this)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        // Reset comes before unregistering, so a mount that is added again starts at the default
        // elevation with zero speed; the control states are kept.
        reset()
        world.removePostPhysicsController(this)
        world.removePhysicsInterpolator(this)
    }

    private fun lockHandler(isLocked: Boolean) {
        if (isLocked) {
            realControlState = STOP
            elevationSpeed = 0f
            elevationDirection = STOP.toFloat()
        } else {
            realControlState = userControlState
        }
    }

    override fun lock(mask: Int) {
        locks.lock(mask)
    }

    override fun unlock(mask: Int) {
        locks.unlock(mask)
    }

    private fun reset() {
        currElevation = defaultElevation
        prevElevation = defaultElevation
        interpolatedElevation = defaultElevation
        elevationSpeed = 0f
        primarySpeedProfile.reset()
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        // The speed profile is advanced on every step, including locked ones.
        maxElevationSpeed = primarySpeedProfile.updateMaxSpeed(deltaTimeSec)

        // Set before the lock check, so on a locked step prev equals curr and the interpolation
        // shows no movement.
        prevElevation = currElevation

        if (locks.isLocked) {
            elevationSpeed = 0f
            elevationDirection = 0f
            return
        }

        when (realControlState) {
            UP -> rotateInDirection(1f, deltaTimeSec)
            DOWN -> rotateInDirection(-1f, deltaTimeSec)
            CENTER -> center(deltaTimeSec)
            STOP -> stop()
        }
    }

    private fun stop() {
        elevationDirection = 0f
        elevationSpeed = 0f
    }

    /**
     * The elevation moves by the previous step's speed before that speed accelerates, so on the
     * first step from rest (speed 0) the elevation does not change.
     */
    private fun rotateInDirection(direction: Float, dt: Float) {
        if (elevationDirection != direction) {
            elevationDirection = direction
            elevationSpeed = 0f
        }

        currElevation += elevationSpeed * dt
        elevationSpeed = moveValueTowards(elevationSpeed, direction * maxElevationSpeed,
                primarySpeedProfile.acceleration * dt)

        // Clamping also zeroes the direction, so if UP is still held, the next step sees a change
        // from 0 to 1, resets the speed and is clamped again.
        if (currElevation < minElevation || currElevation > maxElevation) {
            currElevation = currElevation.coerceIn(minElevation, maxElevation)
            elevationDirection = 0f
            elevationSpeed = 0f
        }
    }

    /**
     * Centering uses an exact float comparison, so motion only ends once the elevation equals
     * defaultElevation exactly.
     */
    private fun center(dt: Float) {
        if (currElevation == defaultElevation) {
            elevationDirection = 0f
            elevationSpeed = 0f
            return
        }

        // Unlike rotateInDirection, the speed is not reset when the side changes, so a speed of -3
        // left over from DOWN still gives a step size of 3 while rising toward the default.
        elevationDirection = if (currElevation < defaultElevation) 1f else -1f
        currElevation = moveValueTowards(currElevation, defaultElevation, abs(elevationSpeed * dt))
        elevationSpeed = moveValueTowards(elevationSpeed, elevationDirection * maxElevationSpeed, primarySpeedProfile.acceleration * dt)
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        // Linear blend: with prev 0.2, curr 0.4 and a coefficient of 0.5, the result is 0.3.
        interpolatedElevation = prevElevation + (currElevation - prevElevation) * interpolationCoeff
    }
}
