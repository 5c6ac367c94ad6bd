/*
 * Drives a tracked tank's rigid body on every physics step. Before the step it turns the current
 * control input into suspension, drive, turning, side-friction and slope forces, worked out from
 * the suspension rays of two Track objects. After the step it caps how fast the body may move
 * along its own up axis. The component joins the physics loop only while the tank is in battle,
 * and it reacts to entity messages for specification, collision group, stun and death. init must
 * run before initComponent, because the tracks are built from the params that init stores.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.math.Vector3
import alternativa.math.sign
import alternativa.physics.Body
import alternativa.physics.PhysicsScene
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlHasChanged
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlQuery
import alternativa.tanks.battle.objects.tank.chassis.message.SpecificationMessage
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ChassisDisabled
import alternativa.tanks.battle.objects.tank.messages.ChassisEnabled
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SetCollisionGroupMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask

import kotlin.math.acos
import kotlin.math.cos

class TrackedChassis : EntityComponent(), PhysicsController, PostPhysicsController {

    private lateinit var body: Body
    lateinit var leftTrack: Track
    lateinit var rightTrack: Track
    private lateinit var maxSpeedSmoother: SimpleValueSmoother
    private lateinit var maxTurnSpeedSmoother: SimpleValueSmoother
    /**
     * Up-axis speed left after the previous post-physics step; while soaring it can raise the cap
     * that runAfterPhysicsUpdate applies.
     */
    private var previousUpVelocity: Float = 0.toFloat()
    private lateinit var params: SuspensionParams
    private lateinit var soaringChecker: TrackedTankSoaringChecker
    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    /**
     * Copy of controlState from the last time finalizeControlState saw a change; comparing against
     * it keeps the normalization and the ChassisControlHasChanged message to one per real change.
     */
    private val oldControlState = TrackedChassisControlState()
    val controlState = TrackedChassisControlState()
    val normalizedControlState = TrackedChassisNormalizedControlState()
    /**
     * Its projection on the up axis feeds the upward-velocity cap; runAfterPhysicsUpdate clears it
     * at the end of every post-physics step, including the airborne early return.
     */
    private val additionalForcesSum = Vector3()
    /**
     * The callback sends ChassisDisabled when it receives true and ChassisEnabled otherwise; stun
     * and death each lock and unlock their own bit.
     */
    private val locks = LockMask(1) {
        if (it) entity.send(ChassisDisabled) else entity.send(ChassisEnabled)
    }
    private lateinit var speedCharacteristics: SpeedCharacteristics
    /**
     * True as soon as either track reports at least one ray contact.
     */
    val hasTracksContacts: Boolean
        get() = leftTrack.numContacts + rightTrack.numContacts > 0

    /**
     * Must be called before initComponent: the params stored here are handed to both Track
     * constructors, and speedCharacteristics is read by the message handler and by every force
     * step.
     */
    fun init(
            speedCharacteristics: SpeedCharacteristics,
            params: SuspensionParams,
            maxSpeedSmoother: SimpleValueSmoother,
            maxTurnSpeedSmoother: SimpleValueSmoother) {
        this.speedCharacteristics = speedCharacteristics
        this.params = params
        this.maxSpeedSmoother = maxSpeedSmoother
        this.maxTurnSpeedSmoother = maxTurnSpeedSmoother
    }

    /**
     * Needs the body, physics and soaring-checker components to exist already on the entity,
     * because they are fetched once here and used without further checks.
     */
    override fun initComponent() {
        this.body = entity.getComponent(TankBodyComponent::class).body
        this.tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        this.soaringChecker = entity.getComponent(TrackedTankSoaringChecker::class)

        entity.on(AddToBattleMessage::class) { addToBattle(it) }
        entity.on(RemoveFromBattleMessage::class) { removeFromBattle(it) }
        entity.on(ClientTankStateMessage::class) { onChangedClientTankState(it) }
        // Only acceleration is refreshed from a new specification; the other speed characteristics
        // keep the values given to init.
        entity.on(SpecificationMessage::class) { this.speedCharacteristics.acceleration = it.specification.acceleration }
        // Answers the query from the raw integer control state, so any nonzero move or turn input
        // counts, whatever its sign or size.
        entity.on(ChassisControlQuery::class) {
            with(controlState) {
                it.moving = moveForward != 0
                it.turning = turnLeftSpeed != 0
            }
        }
        entity.on(SetCollisionGroupMessage::class) {
            leftTrack.setCollisionGroup(it.value)
            rightTrack.setCollisionGroup(it.value)
        }
        entity.on(EnableStunEffect::class) { locks.lock(LOCK_STUNNED) }
        entity.on(DisableStunEffect::class) { locks.unlock(LOCK_STUNNED) }

        // Track placement example: with body size x = 300, the tracks sit at x = ±130, since the
        // width is 300 − 40 = 260. Both sit 10 units above the bottom face, and each track is 0.8
        // of the body's y size long.
        val trackHeight = body.size.y * 0.8f
        val trackWidth = body.size.x - 40
        val leftOffset = Vector3(-0.5f * trackWidth, 0.0f, -0.5f * body.size.z + 10f)
        leftTrack = Track(body, RAYS_PER_TRACK, leftOffset, trackHeight, params)
        val rightOffset = Vector3(0.5f * trackWidth, 0f, -0.5f * body.size.z + 10f)
        rightTrack = Track(body, RAYS_PER_TRACK, rightOffset, trackHeight, params)
    }

    /**
     * Unregisters from both loops here too, so a component destroyed while still in battle stops
     * receiving steps.
     */
    override fun destroyComponent() {
        world.removePhysicsController(this)
        world.removePostPhysicsController(this)
    }

    /**
     * Registration here and removal in removeFromBattle keep the two controller lists in step;
     * both also reset control so stale input does not carry over.
     */
    private fun addToBattle(message: AddToBattleMessage) {
        world.addPhysicsController(this, -1)
        world.addPostPhysicsController(this, -1)
        resetControl()
    }

    private fun removeFromBattle(message: RemoveFromBattleMessage) {
        world.removePhysicsController(this)
        world.removePostPhysicsController(this)
        resetControl()
    }

    /**
     * DEAD and DEAD_PHANTOM lock the chassis; any other state releases only the death lock, so a
     * stun lock stays in place.
     */
    private fun onChangedClientTankState(message: ClientTankStateMessage) {
        if (message.state === ClientTankState.DEAD || message.state === ClientTankState.DEAD_PHANTOM) {
            locks.lock(LOCK_DEAD)
        } else {
            locks.unlock(LOCK_DEAD)
        }
    }

    /**
     * The order matters: control is finalized first so normalizedControlState is current, then the
     * smoothers advance one step and the smoothed max speed goes to the body before the forces use
     * it.
     */
    override fun runBeforePhysicsUpdate(deltaTimeSec: Float) {
        finalizeControlState()
        val maxSpeed = maxSpeedSmoother.update(deltaTimeSec)
        val maxTurnSpeed = maxTurnSpeedSmoother.update(deltaTimeSec)
        body.maxSpeedXY = maxSpeed
        applyForces(maxSpeed, maxTurnSpeed, deltaTimeSec)
    }

    /**
     * After the solver has run, this caps the body's speed along its own up axis, so that
     * suspension or collision response cannot launch the tank.
     */
    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        body.baseMatrix.getAxis(2, bodyUpAxis)
        val bodyUpVelocity = body.state.velocity
        var upVelocity = bodyUpAxis.x * bodyUpVelocity.x + bodyUpAxis.y * bodyUpVelocity.y + bodyUpAxis.z * bodyUpVelocity.z
        // When the body is upside down (up z < −0.1), or lies near horizontal and is moving down
        // along its axis, the axis and speed are flipped so that "up" points away from the ground.
        if (bodyUpAxis.z < -0.1f || (bodyUpAxis.z <= 0.1f && upVelocity < 0f)) {
            bodyUpAxis.reverse()
            upVelocity = -upVelocity
        }
        // When airborne, with no static or body contacts, none in the last step, and the soaring
        // checker set, no cap is applied; only the speed is remembered for the next step.
        if (!tankPhysicsComponent.tankBody.hasContactsWithStatic
                && !tankPhysicsComponent.tankBody.wasInContactWithStatic
                && !tankPhysicsComponent.tankBody.hasContactsWithOtherBodies
                && soaringChecker.soaring
        ) {
            previousUpVelocity = upVelocity
            additionalForcesSum.init()
            return
        }
        // While soaring but touching something, the cap can be the remembered speed if that
        // exceeds 200, so a tank that is already flying is not suddenly stopped.
        val limit = if (tankPhysicsComponent.tankBody.hasContactsWithStatic) MAX_UP_VELOCITY else if (soaringChecker.soaring) Math.max(previousUpVelocity, MAX_UP_VELOCITY) else MAX_UP_VELOCITY
        val upAcceleration = 0.033f * ((additionalForcesSum.x * bodyUpAxis.x + additionalForcesSum.y * bodyUpAxis.y + additionalForcesSum.z * bodyUpAxis.z) * body.invMass)
        // Example: upVelocity 250 with additionalForcesSum zero gives an upAcceleration of 0, so
        // the cap is max(0, 200) = 200 and 50 is removed along the up axis. The forces' term
        // replaces the cap only when it reaches 200 or more.
        var clampedUpVelocity = Math.max(if (upAcceleration < MAX_UP_VELOCITY) 0f else upAcceleration, limit)
        if (upVelocity > clampedUpVelocity) {
            val eliminatingAcceleration = -(upVelocity - clampedUpVelocity)
            bodyUpVelocity.x = bodyUpVelocity.x + bodyUpAxis.x * eliminatingAcceleration
            bodyUpVelocity.y = bodyUpVelocity.y + bodyUpAxis.y * eliminatingAcceleration
            bodyUpVelocity.z = bodyUpVelocity.z + eliminatingAcceleration * bodyUpAxis.z
        } else {
            clampedUpVelocity = upVelocity
        }
        previousUpVelocity = clampedUpVelocity
        additionalForcesSum.init()
    }

    /**
     * Equality with the stored copy is the only trigger. Example: turnLeftSpeed 3 normalizes to
     * 3/7 ≈ 0.43, while moveForward is used as is.
     */
    private fun finalizeControlState() {
        if (controlState == oldControlState) return
        oldControlState.init(controlState)
        normalizedControlState.init(controlState.moveForward.toFloat(), controlState.turnLeftSpeed.toFloat() / TURN_SPEED_NUMBER)
        entity.send(ChassisControlHasChanged)
    }

    /**
     * Copies from the shared companion default, which this class never writes to.
     */
    fun resetControl() {
        controlState.init(defaultControlState)
    }

    private fun applyForces(maxSpeed: Float, maxTurnSpeed: Float, deltaTimeSec: Float) {
        // Set spring coefficient
        adjustSuspensionSpringCoeff()

        // Calculate contacts
        calculateSuspensionContacts(deltaTimeSec)

        // Move
        applyMovementForces(maxSpeed, maxTurnSpeed, deltaTimeSec)

        // Compensate gravity on a slope
        applySlopeHack()
    }

    /**
     * The spring is re-derived every step from the current gravity and mass. Example: mass 1000
     * and gravity 1000 give a weight of 1e6; with maxRayLength 50 and nominalRayLength 30 the
     * coefficient is 1e6 / (10·20) = 5000, so the body's weight alone compresses the spring by a
     * tenth of that 20-unit range.
     */
    private fun adjustSuspensionSpringCoeff() {
        val scene = body.scene as PhysicsScene
        val gravityLength = scene.gravity.length()
        val weight = gravityLength * body.mass
        val stretchRatio = 10f
        params.springCoeff = weight / (stretchRatio * (params.maxRayLength - params.nominalRayLength))
    }

    private fun calculateSuspensionContacts(deltaTimeSec: Float) {
        leftTrack.calculateSuspensionContacts(deltaTimeSec)
        rightTrack.calculateSuspensionContacts(deltaTimeSec)
    }

    /**
     * The guard matters beyond skipping work: calculateSurfaceVelocities divides by the contact
     * count, which would be zero here.
     */
    private fun applyMovementForces(maxSpeed: Float, maxTurnSpeed: Float, deltaTimeSec: Float) {
        val numContacts = leftTrack.numContacts + rightTrack.numContacts
        if (numContacts == 0) {
            // Nothing to apply forces to
        } else {
            doApplyMovementForces(maxSpeed, maxTurnSpeed, deltaTimeSec)
        }
    }

    /**
     * All motion is computed relative to the averaged velocity of the contact surface, so a tank
     * on a moving body drives relative to that body. Side slip is damped, and the forward speed is
     * changed through ray forces. The turn rate is set directly on the angular velocity.
     */
    private fun doApplyMovementForces(maxSpeed: Float, maxTurnSpeed: Float, deltaTimeSec: Float) {
        val bodyVelocity = body.state.velocity
        val bodyAngularVelocity = body.state.angularVelocity
        val bodyMatrix = body.baseMatrix
        val m = bodyMatrix
        _xAxis.x = m.m00
        _xAxis.y = m.m10
        _xAxis.z = m.m20
        _yAxis.x = m.m01
        _yAxis.y = m.m11
        _yAxis.z = m.m21
        _zAxis.x = m.m02
        _zAxis.y = m.m12
        _zAxis.z = m.m22
        // Check slope
        var onSlopeFactor: Float
        // _zAxis.z is the cosine of the body's tilt. Up to 45° the factor is 1; from 60° on it is
        // 0; in between it falls linearly over the 15° span. Example: a tilt of 52.5° gives 0.5.
        if (_zAxis.z < cos(MAX_GRAVITY_COMPENSATION_ANGLE)) {
            onSlopeFactor = if (_zAxis.z < cos(1.0471976f)) 0.0f else (1.0471976f - acos(_zAxis.z)) / 0.2617994f
        } else {
            onSlopeFactor = 1.0f
        }
        // Surface velocity
        calculateSurfaceVelocities(_surfaceVelocity, _surfaceAngularVelocity)
        // To surface space
        _relativeVelocity.x = bodyVelocity.x - _surfaceVelocity.x
        _relativeVelocity.y = bodyVelocity.y - _surfaceVelocity.y
        _relativeVelocity.z = bodyVelocity.z - _surfaceVelocity.z
        _relativeAngularVelocity.x = bodyAngularVelocity.x - _surfaceAngularVelocity.x
        _relativeAngularVelocity.y = bodyAngularVelocity.y - _surfaceAngularVelocity.y
        _relativeAngularVelocity.z = bodyAngularVelocity.z - _surfaceAngularVelocity.z
        // Project on local axes
        // Velocity
        val currentSpeed = _relativeVelocity.x * _yAxis.x + _relativeVelocity.y * _yAxis.y + _relativeVelocity.z * _yAxis.z
        // Angular velocity
        val currentAngularSpeed = _relativeAngularVelocity.x * _zAxis.x + _relativeAngularVelocity.y * _zAxis.y + _relativeAngularVelocity.z * _zAxis.z
        // Side force
        var currentSideSpeed = _relativeVelocity.x * _xAxis.x + _relativeVelocity.y * _xAxis.y + _relativeVelocity.z * _xAxis.z
        // Side slip is reduced toward zero by this amount and never pushed past it. Example: a
        // side speed of −30 with an update of 50 becomes 0, and one of −80 becomes −30.
        val currentSideAbsoluteSpeedUpdate = speedCharacteristics.sideAcceleration * onSlopeFactor * deltaTimeSec
        if (currentSideSpeed < 0.0f) {
            currentSideSpeed = if (currentSideAbsoluteSpeedUpdate > -currentSideSpeed) 0.0f else currentSideSpeed + currentSideAbsoluteSpeedUpdate
        } else if (currentSideSpeed > 0.0f) {
            currentSideSpeed = if (currentSideAbsoluteSpeedUpdate > currentSideSpeed) 0.0f else currentSideSpeed - currentSideAbsoluteSpeedUpdate
        }
        _relativeVelocity.setLengthAlongDirection(_xAxis, currentSideSpeed)
        // To world space
        val v = bodyVelocity
        v.x = _surfaceVelocity.x + _relativeVelocity.x
        v.y = _surfaceVelocity.y + _relativeVelocity.y
        v.z = _surfaceVelocity.z + _relativeVelocity.z
        // Engines
        val leftEngineContacts = leftTrack.numContacts
        val rightEngineContacts = rightTrack.numContacts
        if (leftEngineContacts > 0 || rightEngineContacts > 0) {
            // Acceleration to relative velocity
            var relativeSpeedUpdate: Float
            // With no input the tank brakes at its normal acceleration, and the check below stops
            // the update from reversing the sign of the speed.
            if (controlState.moveForward == 0) {
                relativeSpeedUpdate = -Math.signum(currentSpeed) * speedCharacteristics.acceleration * deltaTimeSec
                if ((currentSpeed + relativeSpeedUpdate) * currentSpeed < 0.0f) {
                    relativeSpeedUpdate = -currentSpeed
                }
            } else {
                // Input against the current motion uses reverseAcceleration, so changing direction
                // can use a different rate than speeding up.
                val acceleration = if (controlState.moveForward * currentSpeed < 0.0f) speedCharacteristics.reverseAcceleration else speedCharacteristics.acceleration
                relativeSpeedUpdate = controlState.moveForward * acceleration * deltaTimeSec
            }
            // Drive discount
            val newDriveSpeed = (currentSpeed + relativeSpeedUpdate).coerceIn(-maxSpeed, maxSpeed)
            val finalDriveSpeedUpdate = newDriveSpeed - currentSpeed
            // The discount applies only when the input pushes in the direction already moving.
            // Example: max 500, speed 250, acceleration 1000, dt 0.1 gives an update of 100, a
            // discount of 0.5 and an acceleration of 50/0.1 = 500.
            val driveDiscount = (1.0f - Math.abs(currentSpeed / maxSpeed)).coerceIn(0f, 1f)
            val finalDriveSpeedUpdateCorrected = finalDriveSpeedUpdate * driveDiscount
            // Convert back to acceleration
            var absoluteDriveAcceleration = (if (driveDiscount < 1.0f && controlState.moveForward * currentSpeed > 0f) finalDriveSpeedUpdateCorrected else finalDriveSpeedUpdate) / deltaTimeSec
            // Allow minimal acceleration
            if (Math.abs(absoluteDriveAcceleration) < MIN_ACCELERATION && Math.abs(newDriveSpeed) > maxSpeed * 0.5) {
                absoluteDriveAcceleration = sign(absoluteDriveAcceleration, 0.1f) * MIN_ACCELERATION
            }
            // Force
            val drivingForce = body.mass * absoluteDriveAcceleration
            // Force per ray
            val currentActiveRaysCount = leftEngineContacts + rightEngineContacts
            // Example: with 10 contacts each ray gets 0.121 of drivingForce, 1.21 in total; with 5
            // contacts each gets 0.163, 0.815 in total. Rays without a hit, or on steep ground,
            // add nothing in applyForceFromRay.
            val perRayForce = drivingForce * ((20 - currentActiveRaysCount) * 0.21f + currentActiveRaysCount) / 10 / currentActiveRaysCount
            // Engines
            for (i in 0 until RAYS_PER_TRACK) {
                // Left engine
                applyForceFromRay(leftTrack.rays[i], _yAxis, perRayForce, 1.0471976f, MAX_GRAVITY_COMPENSATION_ANGLE)
                // Right engine
                applyForceFromRay(rightTrack.rays[i], _yAxis, perRayForce, 1.0471976f, MAX_GRAVITY_COMPENSATION_ANGLE)
            }
            // Penalty if one of engines stopped
            val enginePenalty = if (leftEngineContacts == 0 || rightEngineContacts == 0) 0.5f else 1.0f
            // Turn relative acceleration
            var relativeTurnSpeedUpdate: Float
            // Without turn input the rotation is braked by turnReverseAcceleration scaled by
            // slope, never past zero.
            if (controlState.turnLeftSpeed == 0) {
                relativeTurnSpeedUpdate = -Math.signum(currentAngularSpeed) * speedCharacteristics.turnReverseAcceleration * onSlopeFactor * deltaTimeSec
                if ((currentAngularSpeed + relativeTurnSpeedUpdate) * currentAngularSpeed < 0.0f) {
                    relativeTurnSpeedUpdate = -currentAngularSpeed
                }
            } else {
                // Choose rotation acceleration for TurnSpeed of the correct sign
                val turnAcceleration = if (isReversedTurn(currentAngularSpeed)) speedCharacteristics.turnReverseAcceleration else speedCharacteristics.turnAcceleration
                // Scale turn acceleration on slope
                relativeTurnSpeedUpdate = normalizedControlState.turnLeft * turnAcceleration * onSlopeFactor * deltaTimeSec
                if (controlState.hasInvertedTurn()) {
                    relativeTurnSpeedUpdate = -relativeTurnSpeedUpdate
                }
            }
            // Limit to max turn speed
            val maxTurnSpeedPenalized = maxTurnSpeed * enginePenalty
            // With input, the cap scales with how far the input is turned: turnLeftSpeed 3 allows
            // 3/7 of the penalized max. Without input the full penalized max applies, and the
            // brake above does the slowing.
            val actualMaxTurnSpeed = if (controlState.turnLeftSpeed == 0) maxTurnSpeedPenalized else Math.abs(normalizedControlState.turnLeft) * maxTurnSpeedPenalized
            var correctedTurnSpeed = (currentAngularSpeed + relativeTurnSpeedUpdate).coerceIn(-actualMaxTurnSpeed, actualMaxTurnSpeed)
            // To angular velocity
            _relativeAngularVelocity.setLengthAlongDirection(_zAxis, correctedTurnSpeed)
            // To world space
            bodyAngularVelocity.x = _surfaceAngularVelocity.x + _relativeAngularVelocity.x
            bodyAngularVelocity.y = _surfaceAngularVelocity.y + _relativeAngularVelocity.y
            bodyAngularVelocity.z = _surfaceAngularVelocity.z + _relativeAngularVelocity.z
        }
    }

    /**
     * True when the requested turn, after any inversion, opposes the current relative rotation,
     * i.e. when their product is negative.
     */
    private fun isReversedTurn(relativeTurnSpeed: Float): Boolean {
        val turnDirectionFactor = (if (controlState.hasInvertedTurn()) -1 else 1).toFloat()
        return normalizedControlState.turnLeft * relativeTurnSpeed * turnDirectionFactor < 0
    }

    /**
     * Averages the hit points into a midpoint, then averages each contact's velocity and its
     * angular contribution about that point. Callers must make sure at least one ray has a
     * contact, because invNumContacts divides by that count.
     */
    private fun calculateSurfaceVelocities(linear: Vector3, angular: Vector3) {
        val leftEngineContacts = leftTrack.numContacts
        val rightEngineContacts = rightTrack.numContacts
        val invNumContacts = 1.0f / (leftEngineContacts + rightEngineContacts)
        var x = 0f
        var y = 0f
        var z = 0f
        // Calculate surface center
        for (i in 0 until RAYS_PER_TRACK) {
            // Left
            val leftRay = leftTrack.rays[i]
            if (leftRay.hasCollision) {
                val location = leftRay.rayHit.position
                x += location.x
                y += location.y
                z += location.z
            }
            // Right
            val rightRay = rightTrack.rays[i]
            if (rightRay.hasCollision) {
                val location = rightRay.rayHit.position
                x += location.x
                y += location.y
                z += location.z
            }
        }
        _midPoint.x = x * invNumContacts
        _midPoint.y = y * invNumContacts
        _midPoint.z = z * invNumContacts
        // Calculate velocities relative to surface
        linear.x = 0f
        linear.y = 0f
        linear.z = 0f
        angular.x = 0f
        angular.y = 0f
        angular.z = 0f
        for (i in 0 until RAYS_PER_TRACK) {
            // Left
            addVelocitiesFromRay(leftTrack.rays[i], _midPoint, linear, angular)
            // Right
            addVelocitiesFromRay(rightTrack.rays[i], _midPoint, linear, angular)
        }
        linear.x = linear.x * invNumContacts
        linear.y = linear.y * invNumContacts
        linear.z = linear.z * invNumContacts
        angular.x = angular.x * invNumContacts
        angular.y = angular.y * invNumContacts
        angular.z = angular.z * invNumContacts
    }

    /**
     * Each contact adds its surface velocity, and an angular velocity (d × v)/|d|², where d runs
     * from the midpoint to the hit. The d > 1 check is on the squared distance and leaves out hits
     * within one unit, where the division would blow up.
     */
    private fun addVelocitiesFromRay(ray: SuspensionRay, midPoint: Vector3, linear: Vector3, angular: Vector3) {
        if (ray.hasCollision) {
            // Add linear velocity from the ray
            linear.x = linear.x + ray.contactVelocity.x
            linear.y = linear.y + ray.contactVelocity.y
            linear.z = linear.z + ray.contactVelocity.z

            // if the surface is far from the center of the vehicle, then calculate the angular speed
            val pivotX = ray.rayHit.position.x
            val pivotY = ray.rayHit.position.y
            val pivotZ = ray.rayHit.position.z
            val dx = pivotX - midPoint.x
            val dy = pivotY - midPoint.y
            val dz = pivotZ - midPoint.z
            val d = dx * dx + dy * dy + dz * dz
            if (d > 1) {
                val dInv = 1 / d
                val contactVelocity = ray.contactVelocity
                val angularVelocityX = dInv * (contactVelocity.z * dy - contactVelocity.y * dz)
                val angularVelocityY = dInv * (contactVelocity.x * dz - contactVelocity.z * dx)
                val angularVelocityZ = dInv * (contactVelocity.y * dx - contactVelocity.x * dy)
                // Add to result angular velocity
                angular.x = angular.x + angularVelocityX
                angular.y = angular.y + angularVelocityY
                angular.z = angular.z + angularVelocityZ
            }
        }
    }

    /**
     * The force acts along the y axis with length perRayForce, at the ray origin. Ground whose
     * normal is more than 60° from vertical gets no force; between 45° and 60° the force falls
     * linearly to zero. Example: a normal at 52.5° gets half.
     */
    private fun applyForceFromRay(ray: SuspensionRay, yAxis: Vector3, perRayForce: Float, maxAngleFromZero: Float, forceHoldMaxAngle: Float) {
        if (ray.hasCollision) {
            val projectionLengthSqr = yAxis.x * yAxis.x + yAxis.y * yAxis.y + yAxis.z * yAxis.z
            if (projectionLengthSqr > 1.0e-5f) {
                var angleInRadians = acos(ray.rayHit.normal.z)
                if (angleInRadians < 0) angleInRadians = -angleInRadians
                if (angleInRadians < maxAngleFromZero) {
                    var absoluteLocalForce = perRayForce / Math.sqrt(projectionLengthSqr.toDouble()).toFloat()
                    if (angleInRadians > forceHoldMaxAngle) {
                        absoluteLocalForce *= (maxAngleFromZero - angleInRadians) / (maxAngleFromZero - forceHoldMaxAngle)
                    }
                    _forceVector.x = yAxis.x * absoluteLocalForce
                    _forceVector.y = yAxis.y * absoluteLocalForce
                    _forceVector.z = yAxis.z * absoluteLocalForce
                    body.addWorldForceAtLocalPoint(ray.origin, _forceVector)
                }
            }
        }
    }

    /**
     * Cancels the part of gravity that lies in the body's plane, so the tank does not slide on
     * slopes up to 45°.
     */
    private fun applySlopeHack() {
        // Skip when neither track has at least half of its rays in contact
        if (rightTrack.numContacts < rightTrack.rays.size shr 1 && leftTrack.numContacts < leftTrack.rays.size shr 1) {
            return
        }
        val m = body.baseMatrix
        val zx = m.m02
        val zy = m.m12
        val zz = m.m22
        val scene = body.scene as PhysicsScene
        val gravity = scene.gravity
        // Dot product of the body's up axis and gravity; on flat ground with gravity (0,0,−g) it
        // is −g, which passes the 45° test below.
        val sign = zx * gravity.x + zy * gravity.y + zz * gravity.z
        if (sign < -MAX_GRAVITY_COMPENSATION_ANGLE_COS * gravity.length()) {
            // Compensate gravity on slope
            val fx = body.mass * (zx * sign - gravity.x)
            val fy = body.mass * (zy * sign - gravity.y)
            val fz = body.mass * (zz * sign - gravity.z)
            body.addForce(fx, fy, fz)
        }
    }

    companion object {

        /**
         * Divisor that maps integer turn input to the normalized turn value, so an input of 7
         * gives 1.
         */
        const val TURN_SPEED_NUMBER = 7

        // Lock for stun effect
        private const val LOCK_STUNNED = 2
        // Lock for chassis control while the tank is dead
        private const val LOCK_DEAD = 1

        /**
         * Floor on the drive acceleration applied above half of max speed, see the drive step.
         */
        private const val MIN_ACCELERATION = 400f

        /**
         * Shared by every instance as the source for resetControl.
         */
        private val defaultControlState = TrackedChassisControlState()
        /**
         * Scratch vector shared by all instances, filled anew in each post-physics step.
         */
        private val bodyUpAxis = Vector3()

        /**
         * Default cap on the upward speed along the body's axis in runAfterPhysicsUpdate.
         */
        private const val MAX_UP_VELOCITY = 200f

        // PI / 4
        private const val MAX_GRAVITY_COMPENSATION_ANGLE = 0.7853982f

        /**
         * Computed once: about 0.707, the limit used by the slope compensation test.
         */
        private val MAX_GRAVITY_COMPENSATION_ANGLE_COS = cos(MAX_GRAVITY_COMPENSATION_ANGLE)

        /**
         * Scratch vectors shared by every instance; each is overwritten within a single force step
         * before it is read.
         */
        private val _xAxis = Vector3()
        private val _yAxis = Vector3()
        private val _zAxis = Vector3()
        private val _surfaceVelocity = Vector3()
        private val _surfaceAngularVelocity = Vector3()
        private val _relativeVelocity = Vector3()
        private val _relativeAngularVelocity = Vector3()
        private val _forceVector = Vector3()
        private val _midPoint = Vector3()

        /**
         * Rays per track; also the loop bound used wherever both tracks' rays are visited.
         */
        private const val RAYS_PER_TRACK = 5
    }
}
