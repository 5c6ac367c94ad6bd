/*
 * Casts a fan of rays from the gun muzzle to find valid bodies inside a cone around the barrel,
 * keeping each body's nearest hit distance and point. getTargets returns early when static
 * geometry blocks the barrel; otherwise it fires one ray along the barrel, then numRays rays
 * tilted to each side in each of numSteps planes through the barrel axis. processRay records hits
 * in two maps and updates the shared filter, and getTargets copies the maps into the caller's
 * lists before clearing all per-call state.
 */
package alternativa.tanks.models.weapon.shared

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.isStaticHit
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.physics.TanksCollisionDetector
import kotlin.math.PI

class ConicAreaTargetingSystem(
        private var range: Float,
        coneAngle: Float,
        private val numRays: Int,
        private val numSteps: Int,
        private val collisionDetector: TanksCollisionDetector,
        private val targetValidator: ConicAreaTargetValidator) {

    private val halfConeAngle = 0.5f * coneAngle

    private val xAxis = Vector3()
    private val matrix = Matrix3()
    private val rotationMatrix = Matrix3()
    private val rayHit = RayHit()

    private val collisionFilter = ConicTargetingCollisionFilter()
    private val rayDirection = Vector3()
    private val muzzlePosition = Vector3()
    /**
     * Nearest hit distance per accepted body, measured from the muzzle; the point of that hit is
     * kept in hitPointByTarget.
     */
    private val distanceByTarget = hashMapOf<Body, Float>()
    private val hitPointByTarget = hashMapOf<Body, Vector3>()

    fun getTargets(
            shooter: Body,
            barrelLength: Float,
            fireOriginOffsetCoeff: Float,
            barrelOrigin: Vector3,
            gunDirection: Vector3,
            gunElevationAxis: Vector3,
            targetBodies: MutableList<Body>,
            targetDistances: MutableList<Float>,
            targetHitPositions: MutableList<Vector3>
    ) {
        collisionFilter.shooter = shooter

        // Определяем точку выстрела - конец пушки
        val offset = barrelLength * fireOriginOffsetCoeff
        // With barrelLength 100 and fireOriginOffsetCoeff 0.2, offset is 20 and gunLength is 80,
        // the stretch from the muzzle to the barrel end.
        val gunLength = barrelLength - offset

        // Проверяем, нет ли препятствий между точкой выстрела и концом пушки
        if (collisionDetector.raycast(barrelOrigin, gunDirection, barrelLength,
                        8, rayHit, collisionFilter) && rayHit.isStaticHit) {
            // В этом случае цели быть не может
            return
        }

        xAxis.init(gunElevationAxis)
        muzzlePosition.init(barrelOrigin)
        muzzlePosition.x += gunDirection.x * offset
        muzzlePosition.y += gunDirection.y * offset
        muzzlePosition.z += offset * gunDirection.z
        val rayLength = gunLength + range

        // Обрабатываем луч, идущий вдоль ствола
        processRay(muzzlePosition, gunDirection, rayLength)

        // Матрица поворота на PI / numSteps вокруг оси ствола
        rotationMatrix.init(gunDirection, PI.toFloat() / numSteps)

        // Tilts in a sector grow by one step per ray, so the outermost ray lands on halfConeAngle;
        // coneAngle 0.6 and numRays 3 give tilts 0.1, 0.2 and 0.3.
        val turnAngle = halfConeAngle / numRays
        // Each step turns the tilt axis by PI / numSteps, so the steps span a half turn and the
        // two signed sectors cover the whole circle, casting 1 + 2 * numSteps * numRays rays.
        for (i in 0 until numSteps) {
            // Повернём рентген сначала влево, потом вправо и обработаем лучи по обоим сторонам
            processSector(muzzlePosition, gunDirection, xAxis, rayLength, numRays, turnAngle)
            processSector(muzzlePosition, gunDirection, xAxis, rayLength, numRays, -turnAngle)

            // Повернём ось, чтобы она встала в плоскость следующего промежутка
            xAxis.transform(rotationMatrix)
        }

        // Составляем ответ по дальности - вычитаем длину пушки, затем ограничиваем снизу нулём
        for ((body, distance) in distanceByTarget) {
            // The three lists are appended at the same index per body, in hash-map order, and
            // existing entries are kept.
            targetBodies.add(body)
            // A hit at t 130 with gunLength 80 gives 50; hits within the barrel length clamp to 0.
            targetDistances.add((distance - gunLength).coerceAtLeast(0f))
            targetHitPositions.add(hitPointByTarget.getValue(body))
        }

        collisionFilter.shooter = null
        collisionFilter.clearInvalidTargets()
        distanceByTarget.clear()
        hitPointByTarget.clear()
    }

    private fun processSector(rayOrigin: Vector3, gunDirection: Vector3, rotationAxis: Vector3, rayLength: Float,
                              numRays: Int, angleStep: Float) {
        var turnAngle = 0f
        for (i in 0 until numRays) {
            // Рассчитаем новое направление
            turnAngle += angleStep
            matrix.init(rotationAxis, turnAngle)
            rayDirection.x = matrix.m00 * gunDirection.x + matrix.m01 * gunDirection.y + matrix.m02 * gunDirection.z
            rayDirection.y = matrix.m10 * gunDirection.x + matrix.m11 * gunDirection.y + matrix.m12 * gunDirection.z
            rayDirection.z = matrix.m20 * gunDirection.x + matrix.m21 * gunDirection.y + matrix.m22 * gunDirection.z

            // Проверим, нет ли на пути луча целей
            processRay(rayOrigin, rayDirection, rayLength)
        }
    }

    private fun processRay(rayOrigin: Vector3, rayDirection: Vector3, rayLength: Float) {
        origin.init(rayOrigin)
        // raycast yields only the nearest hit that passes the filter, so one ray records at most
        // one body.
        if (collisionDetector.raycast(origin, rayDirection, rayLength, 8,
                        rayHit, collisionFilter) && rayHit.isTargetHit) {
            val target = rayHit.shape.body
            origin.x += rayDirection.x * rayHit.t
            origin.y += rayDirection.y * rayHit.t
            origin.z += rayHit.t * rayDirection.z
            val distance = rayHit.t
            if (targetValidator.isValidTarget(target)) {
                collisionFilter.addTarget(target)
                // An unseen body compares against Float.MAX_VALUE, so its first hit is always
                // stored; later rays replace it only with a strictly shorter distance.
                val d = distanceByTarget[target] ?: Float.MAX_VALUE
                if (d > distance) {
                    distanceByTarget[target] = distance
                    hitPointByTarget[target] = rayHit.position.clone()
                }
            } else {
                // Rejected bodies stay in the filter until getTargets ends, so later rays pass
                // through them to whatever lies behind.
                collisionFilter.addInvalidTarget(target)
            }
        }
        // Accepted bodies are forgotten after each ray, so further rays can hit them again and
        // shorten their recorded distance.
        collisionFilter.clearTargets()
    }

    fun updateRange(newRange: Float) {
        range = newRange
    }

    companion object {
        private val origin = Vector3()
    }
}
