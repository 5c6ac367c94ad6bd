/*
 * Moves a shell by ray casting each physics step rather than by simulating a body. On
 * AddToBattleMessage it registers as physics controller and interpolator and checks the
 * barrel-to-muzzle segment. Each step it asks RaycastShellMovement for the expected position and
 * casts a main ray, plus a ring of parallel auxiliary rays, along the segment to that position. It
 * sends a RaycastShellHitMessage for each hit until a handler marks the shell destroyed. The
 * scratch vectors, rotation matrix and the single RayHit live in the companion object and are
 * shared by every shell, so each hit must be used and cleared before the next raycast.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.isStaticHit
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.messages.ExpireMessage

/**
 * Needs init(numAuxRays) and an InitShellMessage before AddToBattleMessage, because auxRaysOrigins
 * is lateinit and the starting positions come from the message.
 */
class RaycastShell : EntityComponent(), PhysicsController, PhysicsInterpolator {
    private lateinit var auxRaysOrigins: Array<Vector3>
    private lateinit var raycastShellCollisionFilter: RaycastShellCollisionFilter
    private lateinit var raycastShellMovement: RaycastShellMovement
    var shellId: Int = 0
    var trajectoryLength: Float = 0.toFloat()
        private set
    /**
     * prevPosition and currPosition hold the start and end of the last step; interpolatedPosition
     * blends between them.
     */
    val prevPosition = Vector3()
    val currPosition = Vector3()
    val interpolatedPosition = Vector3()
    /**
     * Radius of the circle of auxiliary ray origins around the main ray; InitShellMessage replaces
     * the default.
     */
    var radius = 100f
    /**
     * flightDirection is the direction reported by RaycastShellMovement and written back to it,
     * while direction is the unit segment direction used for raycasts in a step.
     */
    val flightDirection = Vector3()
    val direction = Vector3()
    /**
     * Предполагаемые координаты, в которые снаряд долетит за квант времени.
     */
    private val expectedPosition = Vector3()

    fun init(numAuxRays: Int) {
        auxRaysOrigins = Array(numAuxRays) { Vector3() }
    }

    public override fun initComponent() {
        raycastShellCollisionFilter = entity.getComponent(RaycastShellCollisionFilter::class)
        raycastShellMovement = entity.getComponent(RaycastShellMovement::class)
        entity.on(InitShellMessage::class, 0, false) { this.init(it) }
        entity.on(AddToBattleMessage::class, 0, false) { this.addToBattle(it) }
        entity.on(RemoveFromBattleMessage::class, 0, false) { this.removeFromBattle(it) }
    }

    /**
     * Before the first step currPosition holds the barrel origin and prevPosition the muzzle
     * position, the pair initMovement checks.
     */
    private fun init(m: InitShellMessage) {
        shellId = m.shellId
        radius = m.radius
        currPosition.init(m.barrelOrigin)
        prevPosition.init(m.muzzlePosition)
        direction.init(m.direction)
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addPhysicsController(this)
        world.addPhysicsInterpolator(this)
        initMovement()
    }

    /**
     * If nothing blocks the barrel-to-muzzle segment the shell starts at the muzzle; on a hit it
     * stays at the barrel origin, so it does not start beyond the obstacle.
     */
    private fun initMovement() {
        trajectoryLength = 0f
        dir.x = prevPosition.x - currPosition.x
        dir.y = prevPosition.y - currPosition.y
        dir.z = prevPosition.z - currPosition.z

        initAuxRaysOrigins(currPosition, dir)
        val hit = detectHit(currPosition, dir, 1f)
        if (hit == null) {
            currPosition.init(prevPosition)
        } else {
            // No hit message is sent for this check, so the shared RayHit is only cleared.
            hit.clear()
        }
        raycastShellMovement.setActualState(currPosition, direction, 0f)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removePhysicsController(this)
        world.removePhysicsInterpolator(this)
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        // The previous end point becomes this step's start, which interpolatePhysicsState relies
        // on.
        prevPosition.init(currPosition)
        val frameLength =
                raycastShellMovement.getExpectedState(dt, expectedPosition, flightDirection)
        // A negative length from the movement component ends the shell: it expires and leaves the
        // battle without any raycast.
        if (frameLength < 0) {
            entity.send(ExpireMessage)
            sendRemoveFromBattleMessage()
            return
        }

        direction.x = expectedPosition.x - prevPosition.x
        direction.y = expectedPosition.y - prevPosition.y
        direction.z = expectedPosition.z - prevPosition.z
        // rayLength is the segment length, and the division makes direction a unit vector.
        var rayLength = direction.length()
        direction.scale(1 / rayLength)

        // The per-hit increments below only feed the hit messages, and the stored total is rebuilt
        // from this copy plus frameLength. Example: at 100 with frameLength 50 and a hit at t 20,
        // the message reports 120 and the stored length becomes 150.
        val trajectoryLength = trajectoryLength
        currPosition.init(prevPosition)
        // Loops so the shell passes through hits that do not destroy it, casting again from each
        // hit point with the remaining length.
        while (rayLength > 0) {
            initAuxRaysOrigins(currPosition, direction)
            val hit = detectHit(currPosition, direction, rayLength)
            if (hit != null) {
                moveHitPointFromStatic(hit)
                this.trajectoryLength += hit.t
                currPosition.init(hit.position)
                // Stops at the first hit a handler marks as destroying, clearing the shared hit
                // before returning.
                if (sendHitMessage(hit, direction, this.trajectoryLength)) {
                    sendRemoveFromBattleMessage()
                    hit.clear()
                    return
                }
                rayLength -= hit.t
                hit.clear()
            } else {
                // Двигаемся на всю длину.
                currPosition.x = currPosition.x + direction.x * rayLength
                currPosition.y = currPosition.y + direction.y * rayLength
                currPosition.z = currPosition.z + direction.z * rayLength
                break
            }
        }

        this.trajectoryLength = trajectoryLength + frameLength
        // The movement state keeps the flight direction from getExpectedState, not the segment
        // direction.
        raycastShellMovement.setActualState(currPosition, flightDirection, this.trajectoryLength)
    }

    private fun sendRemoveFromBattleMessage() {
        entity.send(RemoveFromBattleMessage)
    }

    /**
     * Pushes a static hit 0.1 units off the surface along its normal, so the next ray in the loop
     * starts outside the surface.
     */
    private fun moveHitPointFromStatic(rayHit: RayHit) {
        if (rayHit.isStaticHit) {
            rayHit.position.x = rayHit.position.x + rayHit.normal.x * 0.1f
            rayHit.position.y = rayHit.position.y + rayHit.normal.y * 0.1f
            rayHit.position.z = rayHit.position.z + rayHit.normal.z * 0.1f
        }
    }

    private fun sendHitMessage(rayHit: RayHit, hitDirection: Vector3, trajectoryLength: Float): Boolean {
        // Handlers such as RaycastShellHitCounter set shellDestroyed during send, so the flag is
        // read afterwards.
        val message = RaycastShellHitMessage[rayHit, hitDirection, trajectoryLength]
        entity.send(message)
        return message.shellDestroyed
    }

    /**
     * Sets both the raycast direction and the flight direction.
     */
    fun setDirection(direction: Vector3) {
        this.direction.init(direction)
        flightDirection.init(direction)
    }

    /**
     * Если основной луч не попал, проверяются вспомогательные лучи; точка их попадания переносится на основной луч.
     */
    private fun detectHit(origin: Vector3, direction: Vector3, rayLength: Float): RayHit? {
        val collisionDetector = world.collisionDetector
        if (collisionDetector.raycast(origin, direction, rayLength, 8, rayHit,
                        raycastShellCollisionFilter.filter)) {
            return rayHit
        }
        val hit = detectAuxHit(direction, rayLength)
        // Auxiliary rays run parallel to the main ray, so the auxiliary distance t places the hit
        // point on the main ray from origin.
        hit?.let {
            val position = it.position.init(origin)
            position.x = position.x + direction.x * it.t
            position.y = position.y + direction.y * it.t
            position.z = position.z + direction.z * it.t
        }
        return hit
    }

    /**
     * Returns the first auxiliary hit on a target; static hits on auxiliary rays are skipped, so
     * only the main ray stops at static geometry.
     */
    private fun detectAuxHit(direction: Vector3, rayLength: Float): RayHit? {
        var auxHit: RayHit? = null
        for (auxRayOrigin in auxRaysOrigins) {
            if (world.collisionDetector.raycast(auxRayOrigin, direction, rayLength, 8, rayHit,
                            raycastShellCollisionFilter.filter)) {
                if (rayHit.isTargetHit) {
                    auxHit = rayHit
                    break
                }
            }
        }
        return auxHit
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        interpolatedPosition.interpolate(prevPosition, currPosition, interpolationCoeff)
    }

    /**
     * Places the origins evenly on a circle of radius around centerPoint, across direction. Each
     * origin turns one more step; with 4 rays that is a quarter turn each, and the first origin is
     * already turned once.
     */
    private fun initAuxRaysOrigins(centerPoint: Vector3, direction: Vector3) {

        // Получаем перпендикуляр к направлению полёта.
        getRadialVector(direction, radialVector)

        // Распределяем точки по окружности радиусом radius.
        val count = auxRaysOrigins.size
        radialVector.setLength(radius)
        // Вспомогательная матрица для поворота радиального вектора.
        rotationMatrix.init(direction, 6.2831855f / count)
        for (i in auxRaysOrigins.indices) {
            radialVector.transform(rotationMatrix)
            auxRaysOrigins[i].sum(centerPoint, radialVector)
        }
    }

    /**
     * Crosses the flight direction with the axis of smallest absolute component, the least
     * parallel one, so the result stays away from zero. Example: (0, 0, 1) gives weights 0, 0, 1,
     * minBy takes the X axis first, and the result is (0, 1, 0). It is not normalised; the caller
     * sets its length.
     */
    private fun getRadialVector(flightDirection: Vector3, result: Vector3) {

        axes[0].weight = Math.abs(flightDirection.x)
        axes[1].weight = Math.abs(flightDirection.y)
        axes[2].weight = Math.abs(flightDirection.z)
        val axis = axes.minBy { it.weight }.value

        result.x = flightDirection.y * axis.z - flightDirection.z * axis.y
        result.y = flightDirection.z * axis.x - flightDirection.x * axis.z
        result.z = flightDirection.x * axis.y - flightDirection.y * axis.x
    }

    // Переиспользуемые структуры.
    private class WeightedValue<A : Any>(val value: A, var weight: Float)

    companion object {
        private val dir = Vector3()
        private val radialVector = Vector3()
        private val rotationMatrix = Matrix3()
        private val axes = arrayOf(
                WeightedValue(Vector3.X_AXIS, 0f),
                WeightedValue(Vector3.Y_AXIS, 0f),
                WeightedValue(Vector3.Z_AXIS, 0f)
        )
        private val rayHit = RayHit()
    }
}
