/*
 * Drives the look of a tracked tank's chassis: while the tank is in battle, each tick after tank
 * physics it works out an animation speed for each track, scrolls the track meshes and turns the
 * wheels by the same distance. Ticking is registered and removed by the add and remove battle
 * messages. Materials are swapped when the client tank state changes. init must supply the
 * materials, and startComponent must run before any tick.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.materials.Material
import alternativa.math.moveValueTowards
import alternativa.math.sign
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.chassis.message.SpecificationMessage
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.Track
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassis
import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTrackedChassisMaterials
import alternativa.tanks.entity.EntityComponent
import kotlin.math.abs

class TrackedTankSkinComponent : EntityComponent(), TickFunction {
    private lateinit var skin: TrackedTankSkin

    private lateinit var hullSkinComponent: HullSkinComponent
    private lateinit var chassis: alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassis
    private lateinit var maxSpeedSmoother: MaxSpeedSmootherComponent

    private var tankAcceleration = 0f

    private lateinit var leftTrack: TrackStruct
    private lateinit var rightTrack: TrackStruct

    private lateinit var aliveMaterials: TrackedChassisSkinMaterials
    private lateinit var deadMaterials: TrackedChassisSkinMaterials

    override val tickGroup = TickGroup.AFTER_PHYSICS_TANKS

    fun init(chassisMaterials: AllTrackedChassisMaterials) {
        this.aliveMaterials = chassisMaterials.normal
        this.deadMaterials = chassisMaterials.dead
    }

    override fun initComponent() {
        hullSkinComponent = entity.getComponent(HullSkinComponent::class)
        chassis = entity.getComponent(TrackedChassis::class)
        maxSpeedSmoother = entity.getComponent(MaxSpeedSmootherComponent::class)

        // The hard cast throws if the hull skin is not a TrackedTankSkin.
        skin = hullSkinComponent.skin as TrackedTankSkin

        entity.on(AddToBattleMessage::class) { world.addTickFunction(this) }
        entity.on(RemoveFromBattleMessage::class) { world.removeTickFunction(this) }
        entity.on(ClientTankStateMessage::class, handler = this::onClientTankState)
        // Stays 0 until a SpecificationMessage arrives, so until then the step given to
        // setAnimationSpeed is 0.
        entity.on(SpecificationMessage::class) { tankAcceleration = it.specification.acceleration }
    }

    override fun startComponent() {
        // The turn multiplier is -1 for the left track and +1 for the right, so a left turn slows
        // the left track and speeds the right one in getAnimationSpeedMultiplier.
        leftTrack = TrackStruct(chassis.leftTrack, -1f)
        rightTrack = TrackStruct(chassis.rightTrack, 1f)
    }

    private fun onClientTankState(e: ClientTankStateMessage) {
        when (e.state) {
            ClientTankState.DEAD -> {
                val material = hullSkinComponent.deadHullMaterial
                setVisualState(material, deadMaterials)
            }

            ClientTankState.SEMI_ACTIVE -> {
                val material = hullSkinComponent.aliveHullMaterial
                setVisualState(material, aliveMaterials)
            }

            ClientTankState.ACTIVE -> {
                val material = hullSkinComponent.aliveHullMaterial
                setVisualState(material, aliveMaterials)
            }

            else -> {
                // Dead phantom and disabled keep the current materials
            }
        }
    }

    /**
     * Move tracks and wheels skin.
     * @param time unused
     * @param deltaMillis duration of the previous frame in millis, used for animation
     */
    override fun tick(time: Int, deltaMillis: Int) {
        // Converts to seconds, e.g. 16 ms gives 0.016.
        val dt = deltaMillis / 1000f

        // Each TrackStruct keeps its speed between ticks, so a smoothed speed carries over from
        // frame to frame.
        calculateTrackAnimationSpeed(leftTrack, dt)
        calculateTrackAnimationSpeed(rightTrack, dt)

        val leftDelta = leftTrack.animationSpeed * dt
        val rightDelta = rightTrack.animationSpeed * dt

        // Both the track texture and the wheels on that side move by the same distance, speed ×
        // dt.
        skin.trackL.move(leftDelta)
        skin.trackR.move(rightDelta)

        for (wheel in skin.wheelsL)
            wheel.rotate(leftDelta)

        for (wheel in skin.wheelsR)
            wheel.rotate(rightDelta)
    }

    private fun calculateTrackAnimationSpeed(track: TrackStruct, dt: Float) {
        if (hasCorrectContacts(track.track)) {
            animateTrackWithContacts(track, dt)
        } else {
            animateTrackWithoutContacts(track, dt)
        }
    }

    private fun hasCorrectContacts(track: Track): Boolean {
        // A track counts as grounded only if the body's baseMatrix.m22 is positive and the track
        // has at least one contact. Otherwise the control-driven path is used.
        return track.body.baseMatrix.m22 > 0 && track.numContacts > 0
    }

    private fun animateTrackWithContacts(track: TrackStruct, dt: Float) {
        val trackSpeed = getTrackSpeed(track.track)
        val animSpeedMult = getAnimationSpeedMultiplier(track.turnMultiplier)

        // Real ground speed is used as it is when it is fast enough or when it disagrees with the
        // input. Otherwise the speed eases towards a minimum visible speed of multiplier × 100,
        // with a step of acceleration × dt.
        if (requiresSynchronizedAnimation(animSpeedMult, trackSpeed))
            track.animationSpeed = trackSpeed
        else
            track.setAnimationSpeed(animSpeedMult * MIN_TRACK_SPEED, tankAcceleration * dt)
    }

    private fun getTrackSpeed(track: Track): Float {
        val surfaceVel = track.averageSurfaceVelocity

        // Uses the middle ray, e.g. index 2 for either 4 or 5 rays.
        val hoverRay = track.rays[track.rays.size / 2]

        getBodyPointVelocity(track.body, hoverRay.globalOrigin, bodyPointVelocity)

        // Subtracts the velocity of the surface under the track, so a tank riding on a moving
        // object does not show track motion from that object.
        bodyPointVelocity.x -= surfaceVel.x
        bodyPointVelocity.y -= surfaceVel.y
        bodyPointVelocity.z -= surfaceVel.z

        val xAxis = track.body.baseMatrix

        // Dot product of the relative velocity with the second column of baseMatrix gives the
        // signed speed along that axis.
        return xAxis.m01 * bodyPointVelocity.x +
                xAxis.m11 * bodyPointVelocity.y +
                xAxis.m21 * bodyPointVelocity.z
    }

    /**
     * Point velocity is v + ω × r, where r is the offset of the point from the body position.
     */
    private fun getBodyPointVelocity(body: Body, globalPoint: Vector3, result: Vector3) {
        val state = body.state

        val pos = state.position

        val rx = globalPoint.x - pos.x
        val ry = globalPoint.y - pos.y
        val rz = globalPoint.z - pos.z

        val angVel = state.angularVelocity
        result.x = angVel.y * rz - angVel.z * ry
        result.y = angVel.z * rx - angVel.x * rz
        result.z = angVel.x * ry - angVel.y * rx

        val vel = state.velocity
        result.x += vel.x
        result.y += vel.y
        result.z += vel.z
    }

    private fun requiresSynchronizedAnimation(animSpeedMultiplier: Float, trackSpeed: Float): Boolean {
        // Uses the real speed when |trackSpeed| is above 80, when there is no input, or when the
        // speed and the input point opposite ways. For example, speed 50 with multiplier 1 is
        // smoothed, while speed 90 is used directly.
        return abs(trackSpeed) > MIN_TRACK_SPEED * 0.8f ||
                animSpeedMultiplier == 0f ||
                sign(trackSpeed, 1.0f) * Math.signum(animSpeedMultiplier) == -1.0f
    }

    /**
     * Example with forward 1 and turnLeft 1: the left track gets (3 − 1)/4 = 0.5 and the right
     * gets 1. Turning in place (forward 0, turnLeft 1) gives −0.5 left and 0.5 right.
     */
    private fun getAnimationSpeedMultiplier(turnMultiplier: Float): Float {
        val isForward = chassis.normalizedControlState.forward
        val isTurnLeft = chassis.normalizedControlState.turnLeft
        var multiplier = 0f
        if (isForward == 0f) {
            multiplier = 0.5f * (turnMultiplier * isTurnLeft)
        } else {
            multiplier = isForward
            if (isTurnLeft != 0f) {
                multiplier *= (3 + turnMultiplier * isTurnLeft) / 4
            }
        }
        return multiplier
    }

    private fun animateTrackWithoutContacts(track: TrackStruct, dt: Float) {
        val animSpeedMult = getAnimationSpeedMultiplier(track.turnMultiplier)
        // With no usable ground contact, the target speed follows the control input scaled by the
        // smoothed maximum speed's target value.
        track.setAnimationSpeed(animSpeedMult * maxSpeedSmoother.smoother.targetValue, tankAcceleration * dt)
    }

    /**
     * Wheels take the hull material, and each track takes its own material from the chosen set.
     */
    private fun setVisualState(
            hullMaterial: Material,
            chassisMaterials: TrackedChassisSkinMaterials) {
        for (wheel in skin.wheelsL)
            wheel.mesh.material = hullMaterial

        for (wheel in skin.wheelsR)
            wheel.mesh.material = hullMaterial

        skin.trackL.setMaterial(chassisMaterials.leftTrackMaterial)
        skin.trackR.setMaterial(chassisMaterials.rightTrackMaterial)
    }

    private class TrackStruct(val track: Track, val turnMultiplier: Float) {
        var animationSpeed = 0f

        fun setAnimationSpeed(targetValue: Float, delta: Float) {
            animationSpeed = moveValueTowards(animationSpeed, targetValue, delta)
        }
    }

    /**
     * Valid only after startComponent has created the TrackStruct instances.
     */
    fun getLeftTrackAnimationSpeed() = leftTrack.animationSpeed
    fun getRightTrackAnimationSpeed() = rightTrack.animationSpeed

    companion object {
        private const val MIN_TRACK_SPEED = 100f

        /**
         * A scratch vector in the companion object, shared by every instance. Each getTrackSpeed
         * call overwrites it.
         */
        private val bodyPointVelocity = Vector3()
    }
}
