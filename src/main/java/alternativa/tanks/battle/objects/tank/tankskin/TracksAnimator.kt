/*
 * Computes animation speeds for the left and right tracks of a tracked chassis each frame and
 * passes the resulting per-frame distances to the hull skin. The component registers itself as a
 * tick function in the AFTER_PHYSICS_TANKS group when the entity joins a battle and unregisters
 * when it leaves. On each tick, a track's speed comes from the physics body's velocity at its
 * middle suspension ray when the track has contacts and the hull is upright. Otherwise the speed
 * comes from the driver's movement and turn input. startComponent must run before the first tick
 * because it creates the two per-track states that tick reads.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.moveValueTowards
import alternativa.math.sign
import alternativa.physics.Body
import alternativa.physics.BodyState
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankchassis.SuspensionRay
import alternativa.tanks.battle.objects.tank.tankchassis.Track
import alternativa.tanks.battle.objects.tank.tankchassis.TrackedChassis
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

/**
 * Calculates animation speed of tracks.
 */
class TracksAnimator : EntityComponent(), TickFunction {
    private lateinit var maxSpeedSmoother: MaxSpeedSmootherComponent
    private lateinit var chassis: TrackedChassis
    private lateinit var hullSkin: HullSkinComponent
    override val tickGroup = TickGroup.AFTER_PHYSICS_TANKS

    private lateinit var left: TrackStruct
    private lateinit var right: TrackStruct
    /**
     * Current track speeds in units per second; tick multiplies them by the frame time before
     * passing them to HullSkinComponent.updateTracks.
     */
    val leftTrackAnimationSpeed get() = left.animationSpeed
    val rightTrackAnimationSpeed get() = right.animationSpeed

    /**
     * turnCoeff is multiplied by the chassis turn direction, so a turn input gives the two tracks
     * opposite signs.
     */
    private enum class Side(val turnCoeff: Int) {
        LEFT(-1), RIGHT(1)
    }

    private class TrackStruct(val track: Track, val side: Side) {
        var animationSpeed = 0.0f

        /**
         * Moves animationSpeed towards targetValue with moveValueTowards, where delta is the step
         * allowed this frame (acceleration times dt), so input changes ease in rather than jump.
         */
        fun setAnimationSpeed(targetValue: Float, delta: Float) {
            animationSpeed = moveValueTowards(animationSpeed, targetValue, delta)
        }
    }

    override fun initComponent() {
        maxSpeedSmoother = entity.getComponent(MaxSpeedSmootherComponent::class)
        chassis = entity.getComponent(TrackedChassis::class)
        hullSkin = entity.getComponent(HullSkinComponent::class)

        // The two handlers tie the world's tick registration to the battle lifecycle, so ticks run
        // only while the entity is in battle.
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeTickFunction(this)
        }
    }

    override fun startComponent() {
        left = TrackStruct(chassis.leftTrack, Side.LEFT)
        right = TrackStruct(chassis.rightTrack, Side.RIGHT)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Converts the frame length to seconds, e.g. 16 ms gives 0.016.
        val dt = deltaMillis / 1000.0f
        calculateTrackAnimationSpeed(left, dt)
        calculateTrackAnimationSpeed(right, dt)
        // A speed of 200 over 0.016 s gives a per-frame distance of 3.2.
        hullSkin.updateTracks(left.animationSpeed * dt, right.animationSpeed * dt)
    }

    private fun calculateTrackAnimationSpeed(track: TrackStruct, dt: Float) {
        if (hasCorrectContacts(track.track)) {
            animateTrackWithContacts(track, dt)
        } else {
            animateTrackWithoutContacts(track, dt)
        }
    }

    /**
     * Contacts count only while m22 of the body's base matrix is positive; at zero or below, the
     * track is animated from input as if airborne.
     */
    private fun hasCorrectContacts(track: Track) = track.body.baseMatrix.m22 > 0 && track.numContacts > 0

    private fun animateTrackWithContacts(track: TrackStruct, dt: Float) {
        val trackSpeed = getTrackSpeed(track.track)
        val animationSpeedMultiplier = getAnimationSpeedMultiplier(track.side)
        // When synchronized, the measured speed is applied directly without easing; otherwise the
        // speed eases towards MIN_TRACK_SPEED in the commanded direction, so slow tracks still
        // visibly move.
        if (requiresSynchronizedAnimation(animationSpeedMultiplier, trackSpeed)) {
            track.animationSpeed = trackSpeed
        } else {
            track.setAnimationSpeed(MIN_TRACK_SPEED * animationSpeedMultiplier, chassis.acceleration * dt)
        }
    }

    private fun getTrackSpeed(track: Track): Float {
        val averageSurfaceVelocity = track.averageSurfaceVelocity
        // Samples the middle suspension ray, index size / 2, e.g. ray 2 of 5 or ray 3 of 6.
        val ray = track.rays[track.rays.size / 2]
        getBodyPointVelocity(track.body, ray.globalOrigin, bodyPointVelocity)
        // Subtracting the average surface velocity measures the track relative to the ground it
        // touches.
        val vx = bodyPointVelocity.x - averageSurfaceVelocity.x
        val vy = bodyPointVelocity.y - averageSurfaceVelocity.y
        val vz = bodyPointVelocity.z - averageSurfaceVelocity.z
        val matrix = track.body.baseMatrix
        // Projects the relative velocity onto column 1 of the base matrix (m01, m11, m21), giving
        // a signed speed along that body axis.
        return vx * matrix.m01 + vy * matrix.m11 + vz * matrix.m21
    }

    /**
     * Writes the point's velocity into result as linear velocity plus the cross product of angular
     * velocity and the offset from the body position.
     */
    private fun getBodyPointVelocity(body: Body, globalPoint: Vector3, result: Vector3) {
        val bodyState = body.state
        val position = bodyState.position
        val dx = globalPoint.x - position.x
        val dy = globalPoint.y - position.y
        val dz = globalPoint.z - position.z
        val angularVelocity = bodyState.angularVelocity
        result.x = angularVelocity.y * dz - angularVelocity.z * dy
        result.y = angularVelocity.z * dx - angularVelocity.x * dz
        result.z = angularVelocity.x * dy - angularVelocity.y * dx
        val velocity = bodyState.velocity
        result.x += velocity.x
        result.y += velocity.y
        result.z += velocity.z
    }

    private fun requiresSynchronizedAnimation(animSpeedMultiplier: Float, trackSpeed: Float): Boolean {
        // True above 80 (0.8 of MIN_TRACK_SPEED), with no input, or when measured motion and input
        // have opposite signs; e.g. a trackSpeed of 50 with a multiplier of 1 gives false.
        return Math.abs(trackSpeed) > MIN_TRACK_SPEED * 0.8f ||
                animSpeedMultiplier == 0.0f || sign(trackSpeed, 1.0f) * Math.signum(animSpeedMultiplier) == -1.0f
    }

    /**
     * With no movement, a turn of t = 1 gives 0.5 on the right and -0.5 on the left. While moving
     * and turning, the calculation uses integer division: turnCoeff * t = 1 gives (1 + 3) / 4 = 1,
     * and -1 gives 2 / 4 = 0, which stops that track.
     */
    private fun getAnimationSpeedMultiplier(trackSide: Side): Float {
        val movementDirection = chassis.movementDirection
        val t = chassis.turnDirection
        return when {
            movementDirection == 0 -> trackSide.turnCoeff * t * 0.5f
            t == 0 -> movementDirection.toFloat()
            else -> ((trackSide.turnCoeff * t + 3) / 4 * movementDirection).toFloat()
        }
    }

    private fun animateTrackWithoutContacts(track: TrackStruct, dt: Float) {
        val animationSpeedMultiplier = getAnimationSpeedMultiplier(track.side)
        // Without valid contacts, the target is the input factor times the smoother's target
        // value, eased at the chassis acceleration.
        track.setAnimationSpeed(animationSpeedMultiplier * maxSpeedSmoother.smoother.targetValue, chassis.acceleration * dt)
    }

    companion object {
        private const val MIN_TRACK_SPEED = 100.0f
        /**
         * A single scratch vector is shared by every TracksAnimator instance; getTrackSpeed fills
         * it and reads it back within the same call.
         */
        private val bodyPointVelocity = Vector3()
    }
}
