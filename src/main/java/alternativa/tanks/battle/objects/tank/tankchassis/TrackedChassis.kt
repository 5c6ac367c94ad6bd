/*
 * Drives a tracked tank body on each physics step. Two rows of suspension rays, one per track,
 * find ground contacts, and player commands are turned into forward forces, side-slip damping and
 * a yaw rate. applyForces runs its steps in a fixed order. First the spring stiffness is
 * re-derived from gravity and mass, then both tracks compute contacts. Movement runs only when
 * some ray touches ground, and a slope compensation force comes last. Forward drive is applied as
 * forces at contacting ray origins, while side slip and yaw are written directly into the body's
 * velocity relative to the averaged ground motion. The scratch vectors in the companion object are
 * shared by all instances and overwritten on every call.
 */
package alternativa.tanks.battle.objects.tank.tankchassis

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.sign
import alternativa.physics.Body
import alternativa.physics.PhysicsScene
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.entity.EntityComponent
import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sign
import kotlin.math.sqrt

/**
 * init must be called before initComponent, because initComponent reads bodySize and
 * suspensionParams to build both tracks.
 */
class TrackedChassis : EntityComponent() {
    companion object {
        /** Количество лучей на одной гусенице  */
        private const val RAYS_PER_TRACK: Int = 5

        /** Максимальный угол наклона корпуса корпуса отнфосительно горизоната, на котором применяется компенсация силы тяжести (в радианах)  */
        private const val MAX_GRAVITY_COMPENSATION_ANGLE: Float = PI.toFloat() / 4f

        /** Косинус максимального угла компенсации силы тяжести  */
        private val MAX_GRAVITY_COMPENSATION_ANGLE_COS: Float = cos(MAX_GRAVITY_COMPENSATION_ANGLE.toDouble()).toFloat()

        /** Минимально допустимое ускорение танка в момент трогания с места  */
        private const val MIN_ACCELERATION: Float = 400f

        /** Количество скоростей поворота  */
        const val TURN_SPEED_COUNT: Int = 7

        /**
         * Hull axes in world space, copied from the columns of the body's base matrix: X is
         * sideways, Y is heading and Z is hull up.
         */
        private val _xAxis: Vector3 = Vector3()
        private val _yAxis: Vector3 = Vector3()
        private val _zAxis: Vector3 = Vector3()

        /**
         * Ground velocity and angular velocity averaged over the contacting rays, and the body's
         * motion relative to them.
         */
        private val _surfaceVelocity: Vector3 = Vector3()
        private val _surfaceAngularVelocity: Vector3 = Vector3()
        private val _relativeVelocity: Vector3 = Vector3()
        private val _relativeAngularVelocity: Vector3 = Vector3()
        private val _forceVector: Vector3 = Vector3()
        /**
         * Mean world position of all contacting ray hits, used as the pivot for estimating the
         * ground's angular velocity.
         */
        private val _midPoint: Vector3 = Vector3()
    }

    /**
     * Multiplied into the acceleration. 0 selects braking, and -1 combined with
     * inverseBackTurnMovement flips the turn input.
     */
    var movementDirection: Int = 0
        set

    /**
     * Multiplied into the turn acceleration. 0 selects yaw stabilization through
     * stabilizationAcceleration instead.
     */
    var turnDirection: Int = 0
        set

    /**
     * Clamped to 0..7. While turning, the yaw limit is maxTurnSpeed*number/7, so 7 gives the full
     * limit and 0 allows no yaw.
     */
    var turnSpeedNumber: Int = 0
        set(value) {
            field = value.coerceIn(0, TURN_SPEED_COUNT)
        }

    /**
     * Used both to speed up in the commanded direction and to brake toward zero when
     * movementDirection is 0.
     */
    var acceleration: Float = 0f
        set

    /**
     * Chosen instead of acceleration when the command opposes the current heading speed, e.g.
     * direction -1 while moving forward.
     */
    var reverseAcceleration: Float = 0f
        set

    /**
     * Side slip removed per second, scaled by the slope factor speedCoeff.
     */
    var sideAcceleration: Float = 0f
        set

    var turnAcceleration: Float = 0f
        set

    var reverseTurnAcceleration: Float = 0f
        set

    /**
     * Rate at which yaw decays toward zero when turnDirection is 0, scaled by speedCoeff.
     */
    var stabilizationAcceleration: Float = 0f
        set

    var inverseBackTurnMovement: Boolean = false
        set

    lateinit var leftTrack: Track

    lateinit var rightTrack: Track

    val hasTracksContacts: Boolean
        get() = (leftTrack.numContacts + rightTrack.numContacts) > 0


    /**
     * Copied in init. x sets the track spacing, y the track length and z the ray height.
     */
    private val bodySize: Vector3 = Vector3()

    private lateinit var body: Body
    private lateinit var suspensionParams: SuspensionParams

    fun init(suspensionParams: SuspensionParams, bodySize: Vector3) {
        this.suspensionParams = suspensionParams
        this.bodySize.init(bodySize)
    }

    override fun initComponent() {
        body = entity.getComponent(TankBodyComponent::class).tankBody.body

        // Лучи левой гусеницы
        val sideHalfLen: Float = 0.8f * this.bodySize.y
        // Example: a body 300 wide gives dx=260, so the tracks sit at x=±130. dz places the ray
        // origins 10 units above the hull's bottom face, and each track extends 0.8*y as given by
        // sideHalfLen.
        val dx: Float = this.bodySize.x - 40
        val dz: Float = -0.5f * this.bodySize.z + 10f
        leftTrack = Track(body, RAYS_PER_TRACK, Vector3(-0.5f * dx, 0f, dz), sideHalfLen, suspensionParams)

        // Лучи правой гусеницы
        rightTrack = Track(body, RAYS_PER_TRACK, Vector3(0.5f * dx, 0f,  dz), sideHalfLen, suspensionParams)
    }

    /**
     * Applies the same group to every ray of both tracks.
     */
    fun setTracksCollisionGroup(value: Int) {
        leftTrack.setCollisionGroup(value)
        rightTrack.setCollisionGroup(value)
    }

    /**
     * Применяет силы подвески и движения
     * @param maxSpeed - Максимальная скорость гусеницы
     * @param maxTurnSpeed - Максимальная угловая скорость
     */
    fun applyForces(maxSpeed: Float, maxTurnSpeed: Float, dt: Float) {
        // springCoeff is written into the shared suspensionParams before the contacts are
        // computed, and the movement step then reads this step's contact counts and hits.
        adjustSuspensionSpringCoeff()
        calculateSuspensionContacts(dt)
        applyMovementForces(maxSpeed, maxTurnSpeed, dt)
        applySlopeHack()
    }

    /** Подстраивает жёсткость пружин подвески под вес корпуса  */
    private fun adjustSuspensionSpringCoeff() {
        // springCoeff*(maxRayLength-nominalRayLength) equals one tenth of the weight, e.g. g=1000
        // and mass=1000 with 50 units of travel give 1e6/500=2000.
        val g: Float = (body.scene as PhysicsScene).gravity.length()
        val nominalForce: Float = g * body.mass
        suspensionParams.springCoeff = nominalForce / (10f * (suspensionParams.maxRayLength - suspensionParams.nominalRayLength))
    }

    /** Вычисляет точки пересечения гусеницы с поверностью и силы, приложенные в этих точках  */
    private fun calculateSuspensionContacts(dt: Float) {
        leftTrack.calculateSuspensionContacts(dt)
        rightTrack.calculateSuspensionContacts(dt)
    }

    private fun applyMovementForces(maxSpeed: Float, maxTurnSpeed: Float, dt: Float) {
        // calculateSurfaceVelocities divides by the total contact count, so this guard keeps it
        // from running with zero contacts.
        if (leftTrack.numContacts + rightTrack.numContacts > 0) {
            doApplyMovementForces(maxSpeed, maxTurnSpeed, dt)
        }
    }

    private fun doApplyMovementForces(maxSpeed: Float, maxTurnSpeed: Float, dt: Float) {
        // vel and angVel are the body's own state vectors, and the code below overwrites them in
        // place.
        val vel: Vector3 = body.state.velocity
        val angVel: Vector3 = body.state.angularVelocity
        val mat: Matrix3 = body.baseMatrix
        _xAxis.x = mat.m00
        _xAxis.y = mat.m10
        _xAxis.z = mat.m20

        _yAxis.x = mat.m01
        _yAxis.y = mat.m11
        _yAxis.z = mat.m21

        _zAxis.x = mat.m02
        _zAxis.y = mat.m12
        _zAxis.z = mat.m22

        // Уменьшает коэффициенты ускорения/замедления, если танк стоит на наклонной поверхности
        val speedCoeff: Float = if (_zAxis.z < MAX_GRAVITY_COMPENSATION_ANGLE_COS) {
            if (_zAxis.z < cos(PI.toFloat() / 3f)) 0f
            else (PI.toFloat() / 3f - acos(_zAxis.z)) / (PI.toFloat() / 12f)
        } else 1f

        calculateSurfaceVelocities(_surfaceVelocity, _surfaceAngularVelocity)

        // Вычисление продольной скорости
        _relativeVelocity.x = vel.x - _surfaceVelocity.x
        _relativeVelocity.y = vel.y - _surfaceVelocity.y
        _relativeVelocity.z = vel.z - _surfaceVelocity.z

        _relativeAngularVelocity.x = angVel.x - _surfaceAngularVelocity.x
        _relativeAngularVelocity.y = angVel.y - _surfaceAngularVelocity.y
        _relativeAngularVelocity.z = angVel.z - _surfaceAngularVelocity.z

        // Heading speed is taken along the hull Y axis, yaw rate about hull Z, and side speed
        // along hull X.
        val headingLinearSpeed: Float = _relativeVelocity.x * _yAxis.x + _relativeVelocity.y * _yAxis.y + _relativeVelocity.z * _yAxis.z
        val headingAngularSpeed: Float = _relativeAngularVelocity.x * _zAxis.x + _relativeAngularVelocity.y * _zAxis.y + _relativeAngularVelocity.z * _zAxis.z

        var sideSpeed: Float = _relativeVelocity.x * _xAxis.x + _relativeVelocity.y * _xAxis.y + _relativeVelocity.z * _xAxis.z

        // Бококое скольжение погашаем силой трения
        val sideDimming: Float = sideAcceleration * speedCoeff * dt
        if (sideSpeed < 0) {
            sideSpeed = if (sideDimming > -sideSpeed) 0f else sideSpeed + sideDimming
        } else if (sideSpeed > 0) {
            sideSpeed = if (sideDimming > sideSpeed) 0f else sideSpeed - sideDimming
        }
        // After the side component of the relative velocity is adjusted to the damped value, the
        // ground velocity is added back and written into the body.
        _relativeVelocity.setLengthAlongDirection(_xAxis, sideSpeed)
        vel.x = _surfaceVelocity.x + _relativeVelocity.x
        vel.y = _surfaceVelocity.y + _relativeVelocity.y
        vel.z = _surfaceVelocity.z + _relativeVelocity.z

        val leftContacts: Int = leftTrack.numContacts
        val rightContacts: Int = rightTrack.numContacts
        if (leftContacts > 0 || rightContacts > 0) {
            var newHeadingLinearVel: Float
            // Braking reduces the heading speed by acceleration*dt. sign(0) is 0, so a resting
            // tank stays at rest. Example: 2 - 400*0.01 = -2 crosses zero and is clamped to 0.
            if (movementDirection == 0) {
                newHeadingLinearVel = headingLinearSpeed + acceleration * -sign(headingLinearSpeed) * dt
                // Если направление скорости изменилось, значит, мы разогнали корпус до нуля, поэтому зажимаем на нуле
                if (newHeadingLinearVel * headingLinearSpeed < 0) newHeadingLinearVel = 0f
            } else {
                val acc: Float = if (movementDirection * headingLinearSpeed < 0) reverseAcceleration else acceleration
                newHeadingLinearVel = headingLinearSpeed + acc * movementDirection * dt
            }

            // Зажимаем линейную скорость
            newHeadingLinearVel = newHeadingLinearVel.coerceIn(-maxSpeed, maxSpeed)

            // Speed change wanted this step, after clamping to ±maxSpeed.
            val deltaV: Float = newHeadingLinearVel - headingLinearSpeed

            // Уменьшение линейного ускорения, в зависимости от текущей линейной скорости
            val k: Float = 1f - (headingLinearSpeed / maxSpeed).absoluteValue.coerceIn(0f, 1f)

            var appliedAcceleration: Float = if (k < 1 && movementDirection * headingLinearSpeed > 0) deltaV * (k / 1) else deltaV
            appliedAcceleration /= dt
            // Ограничиваем минимальное значение ускорения, если танк находится близко к максимальной скорости
            if (appliedAcceleration.absoluteValue < MIN_ACCELERATION && newHeadingLinearVel.absoluteValue > 0.5 * maxSpeed) {
                appliedAcceleration = MIN_ACCELERATION * appliedAcceleration.sign(0.1f)
            }
            val forceScale: Float = body.mass * appliedAcceleration
            val activeRays: Int = leftContacts + rightContacts
            // Total force grows slower than the ray count. With 10 rays each gets 0.121 of
            // forceScale (1.21 in total), and with 2 rays each gets 0.289 (0.578 in total).
            val forcePerRay: Float = forceScale * ((20 - activeRays) * 0.21f + activeRays) / 10 / activeRays

            // Основные силы гусеницы
            for (i in 0..<RAYS_PER_TRACK) {
                // Every ray is passed in, and applyForceFromRay skips those without contact. The
                // force is full when the contact normal is within 45° of world up and zero at 60°
                // or more.
                applyForceFromRay(leftTrack.rays[i], _yAxis, forcePerRay, PI.toFloat() / 3f, PI.toFloat() / 4f)
                applyForceFromRay(rightTrack.rays[i], _yAxis, forcePerRay, PI.toFloat() / 3f, PI.toFloat() / 4f)
            }

            // When only one track touches the ground, the yaw limit is halved.
            val two: Float = if (leftContacts == 0 || rightContacts == 0) 0.5f else 1f

            // Вычисление угловой скорости поворота
            var newHeadingAngularSpeed: Float
            if (turnDirection == 0) {
                // Mirrors linear braking: yaw decays toward zero and is clamped there if it would
                // change sign.
                newHeadingAngularSpeed = headingAngularSpeed + stabilizationAcceleration * speedCoeff * -sign(headingAngularSpeed) * dt
                // Если направление угловой скорости изменилось, значит, мы разогнали корпус до нуля, поэтому зажимаем на нуле
                if (newHeadingAngularSpeed * headingAngularSpeed < 0) newHeadingAngularSpeed = 0f
            } else {
                // При повороте против текущего вращения используется обратное ускорение
                val turnAcc: Float
                if (isReversedTurn(turnDirection, headingAngularSpeed, movementDirection, inverseBackTurnMovement)) {
                    turnAcc = reverseTurnAcceleration
                } else {
                    turnAcc = turnAcceleration
                }
                // speedCoeff makes turning weaker on steep slopes and stops it beyond 60° of tilt.
                var turnDelta: Float = turnAcc * turnDirection * speedCoeff * dt
                // При движении назад с инверсией поворот меняет направление
                if (movementDirection == -1 && inverseBackTurnMovement) turnDelta = -turnDelta
                newHeadingAngularSpeed = headingAngularSpeed + turnDelta
            }
            // Example: maxTurnSpeed 2 with number 4 gives 2*4/7≈1.14, or ≈0.57 on one track.
            // Without a turn command the full maxTurnSpeed applies.
            val turnSpeedLimit: Float = (if (turnDirection == 0) maxTurnSpeed else maxTurnSpeed * turnSpeedNumber / TURN_SPEED_COUNT) * two
            // The clamped yaw rate replaces the relative component about hull Z, and the ground's
            // angular velocity is added back.
            _relativeAngularVelocity.setLengthAlongDirection(_zAxis, newHeadingAngularSpeed.coerceIn(-turnSpeedLimit, turnSpeedLimit))
            angVel.x = _surfaceAngularVelocity.x + _relativeAngularVelocity.x
            angVel.y = _surfaceAngularVelocity.y + _relativeAngularVelocity.y
            angVel.z = _surfaceAngularVelocity.z + _relativeAngularVelocity.z
        }
    }

    /** Вычисляет скорости поверхностей, с которыми взаимодействуют лучи  */
    private fun calculateSurfaceVelocities(velocity: Vector3, angularVelocity: Vector3) {
        // Reciprocal of the contact count, reused to average both the midpoint and the velocities.
        // The caller guarantees at least one contact.
        val numRays: Float = 1f / (leftTrack.numContacts + rightTrack.numContacts)
        var midPointX: Float = 0f
        var midPointY: Float = 0f
        var midPointZ: Float = 0f
        for (i in 0..<RAYS_PER_TRACK) {
            val r1: SuspensionRay = leftTrack.rays[i]
            if (r1.hasCollision) {
                val pos: Vector3 = r1.rayHit.position
                midPointX += pos.x
                midPointY += pos.y
                midPointZ += pos.z
            }
            val r2: SuspensionRay = rightTrack.rays[i]
            if (r2.hasCollision) {
                val pos: Vector3 = r2.rayHit.position
                midPointX += pos.x
                midPointY += pos.y
                midPointZ += pos.z
            }
        }
        _midPoint.x = midPointX * numRays
        _midPoint.y = midPointY * numRays
        _midPoint.z = midPointZ * numRays

        // The output vectors are accumulators and must start at zero before the sums.
        velocity.z = 0f
        velocity.y = 0f
        velocity.x = 0f
        angularVelocity.z = 0f
        angularVelocity.y = 0f
        angularVelocity.x = 0f

        for (i in 0..<RAYS_PER_TRACK) {
            addVelocitiesFromRay(leftTrack.rays[i], _midPoint, velocity, angularVelocity)
            addVelocitiesFromRay(rightTrack.rays[i], _midPoint, velocity, angularVelocity)
        }
        velocity.x = velocity.x * numRays
        velocity.y = velocity.y * numRays
        velocity.z = velocity.z * numRays
        angularVelocity.x = angularVelocity.x * numRays
        angularVelocity.y = angularVelocity.y * numRays
        angularVelocity.z = angularVelocity.z * numRays
    }

    /**
     * Sums the contact velocity and adds (r×v)/|r|², the angular velocity that would produce v at
     * offset r from the midpoint. Hits within 1 unit of the midpoint add no angular part, yet they
     * still count in the divisor.
     */
    private fun addVelocitiesFromRay(ray: SuspensionRay, midPoint: Vector3, velocity: Vector3, angularVelocity: Vector3) {
        if (ray.hasCollision) {
            velocity.x = velocity.x + ray.contactVelocity.x
            velocity.y = velocity.y + ray.contactVelocity.y
            velocity.z = velocity.z + ray.contactVelocity.z
            val rel: Vector3 = ray.rayHit.position
            val rx: Float = rel.x - midPoint.x
            val ry: Float = rel.y - midPoint.y
            val rz: Float = rel.z - midPoint.z
            val r2: Float = rx * rx + ry * ry + rz * rz
            if (r2 > 1f) {
                val k: Float = 1f / r2
                val vx: Float = ray.contactVelocity.x
                val vy: Float = ray.contactVelocity.y
                val vz: Float = ray.contactVelocity.z
                angularVelocity.x = angularVelocity.x + k * (vz * ry - vy* rz)
                angularVelocity.y = angularVelocity.y + k * (vx * rz - vz * rx)
                angularVelocity.z = angularVelocity.z + k * (vy * rx - vx * ry)
            }
        }
    }

    /**
     * Применяет к корпусу силу
     * @param yAxis - Вектор, задающий направление силы
     * @param forcePerRay - Желаемая сила, приложенная к лучу
     */
    private fun applyForceFromRay(ray: SuspensionRay, yAxis: Vector3, forcePerRay: Float, zeroForceAngle: Float, fullForceAngle: Float) {
        // yAxis is normally a unit matrix column. The length check only protects the normalization
        // from a near-zero vector.
        if (ray.hasCollision) {
            val rsx: Float = yAxis.x
            val rsy: Float = yAxis.y
            val rsz: Float = yAxis.z
            val squaredProjectionDot: Float = rsx * rsx + rsy * rsy + rsz * rsz
            if (squaredProjectionDot > 1e-5f) {
                // Получение угла между нормалью и осью z
                var normalAngle: Float = acos(ray.rayHit.normal.z)
                if (normalAngle < 0) normalAngle = -normalAngle
                // Если угол не меньше zeroForceAngle, действие силы не производим
                if (normalAngle < zeroForceAngle) {
                    // The force direction is normalized to unit length and then scaled to
                    // forcePerRay.
                    var scale: Float = forcePerRay / sqrt(squaredProjectionDot)

                    // Если угол больше fullForceAngle, масштабируем силу от 1 до 0 в границах fullForceAngle-zeroForceAngle
                    if (normalAngle > fullForceAngle) {
                        // Between the two angles the force falls linearly, e.g. a 52.5° normal
                        // with limits of 45° and 60° keeps half the force.
                        scale *= (zeroForceAngle - normalAngle) / (zeroForceAngle - fullForceAngle)
                    }
                    _forceVector.x = rsx * scale
                    _forceVector.y = rsy * scale
                    _forceVector.z = rsz * scale
                    // The force is applied at the ray origin in body-local coordinates, so
                    // contacts off the centre also produce torque.
                    body.addWorldForceAtLocalPoint(ray.origin, _forceVector)
                }
            }
        }
    }

    private fun applySlopeHack() {
        // 5 shr 1 is 2, so compensation is skipped when each track has at most one contact.
        if ((rightTrack.numContacts < (rightTrack.rays.size shr 1)
                    && leftTrack.numContacts < (leftTrack.rays.size shr 1))) {
            // Если у обеих гусениц контакт имеют меньше половины лучей
            return
        }

        val mat: Matrix3 = body.baseMatrix
        val gravity: Vector3 = (body.scene as PhysicsScene).gravity
        val zProjectionOnGravity: Float = gravity.x*mat.m02 + gravity.y*mat.m12+ gravity.z*mat.m22

        // This holds when the hull up axis lies within 45° of the direction opposite gravity. The
        // force is minus mass times the part of gravity perpendicular to that axis, which cancels
        // sliding along the hull plane. At 30° tilt with |g|=1000, it cancels 500*mass.
        if (zProjectionOnGravity < -MAX_GRAVITY_COMPENSATION_ANGLE_COS * gravity.length()) {
            // Угол больше 45 градусов
            body.addForce((zProjectionOnGravity*mat.m02 - gravity.x)*body.mass, (zProjectionOnGravity*mat.m12 - gravity.y)*body.mass, (zProjectionOnGravity*mat.m22 - gravity.z)*body.mass)
        }
    }

    /**
     * True when the turn command opposes the current yaw rate, with the comparison flipped when
     * backing up with inversion enabled. A yaw rate of zero is never reversed, e.g. direction 1
     * with yaw -0.5 while moving forward gives true.
     */
    private fun isReversedTurn(turnDirection: Int, relativeTurnSpeed: Float, movementDirection: Int, isInverseBackTurn: Boolean): Boolean {
        return turnDirection * relativeTurnSpeed * (if (isInverseBackTurn && (movementDirection < 0)) -1 else 1) < 0
    }
}
