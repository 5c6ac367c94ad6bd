/*
 * Tests whether a line segment, widened into an oriented box, touches static geometry.
 * setupCollisionBox sizes, centres and rotates one shared box so its local Y axis runs along the
 * segment, then segmentWithStaticIntersection hands that box to the collision detector. The box
 * and all scratch vectors are shared, so calls must not overlap.
 */
package alternativa.tanks.models.weapon.shared

import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.physics.TanksCollisionDetector
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sqrt

object MarginalCollider {

    private val midPoint = Vector3()
    private val halfSize = Vector3()
    private val direction = Vector3()
    private val axis = Vector3()

    private const val BOX_HALFSIZE = 6.5f

    private val COS_ONE_DEGREE = cos(PI / 180).toFloat()

    private val collisionBox = CollisionBox(Vector3(1f, 1f, 1f), 16, PhysicsMaterial.DEFAULT_MATERIAL)

    fun segmentWithStaticIntersection(segmentStart: Vector3, segmentEnd: Vector3, collisionDetector: TanksCollisionDetector): Boolean {
        setupCollisionBox(segmentStart, segmentEnd)
        return collisionDetector.testStaticCollision(collisionBox)
    }

    private fun setupCollisionBox(a: Vector3, b: Vector3) {
        // Set up collision box half size from segment length
        halfSize.x = a.x - b.x
        halfSize.y = a.y - b.y
        halfSize.z = a.z - b.z

        // Ось Y направлена вдоль отрезка
        halfSize.y = halfSize.length() / 2
        // The box is 13 units across in X and Z whatever the segment length; a segment from
        // (0,0,0) to (0,0,10) gives half sizes 6.5, 5 and 6.5.
        halfSize.x = BOX_HALFSIZE
        halfSize.z = BOX_HALFSIZE
        collisionBox.hs.init(halfSize)

        // Set up collision box center position
        midPoint.sum(a, b)
        midPoint.scale(0.5f)
        val localTransform = collisionBox.transform
        localTransform.toIdentity()
        localTransform.setPosition(midPoint)

        // Set up collision box orientation from segment orientation
        direction.x = b.x - a.x
        direction.y = b.y - a.y
        direction.z = b.z - a.z

        //нормализуем ось Y бокса
        var norm = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        // A zero-length segment takes direction (1,0,0), giving a box with zero half length turned
        // a quarter turn.
        if (norm == 0f) {
            direction.x = 1f
        } else {
            norm = 1f / sqrt(norm.toDouble()).toFloat()
            direction.x = direction.x * norm
            direction.y = direction.y * norm
            direction.z = direction.z * norm
        }

        val dz = Vector3.Y_AXIS
        val dotProduct = direction.x * dz.x + direction.y * dz.y + direction.z * dz.z

        // When the segment lies within one degree of the Y axis, in either direction, the identity
        // rotation is kept, since the symmetric box needs no flip.
        if (abs(direction.y) < COS_ONE_DEGREE) {
            //векторное произведение осей dz x v
            axis.x = dz.y * direction.z - dz.z * direction.y
            axis.y = dz.z * direction.x - dz.x * direction.z
            axis.z = dz.x * direction.y - dz.y * direction.x
            //нормализуем ось вращения
            norm = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            if (norm == 0f) {
                axis.x = 1f
            } else {
                norm = 1f / sqrt(norm.toDouble()).toFloat()
                axis.x = axis.x * norm
                axis.y = axis.y * norm
                axis.z = axis.z * norm
            }
            // For the example segment the direction is (0,0,1), the axis Y × Z = (1,0,0) and the
            // angle acos(0) = PI/2, which turns local Y onto Z.
            localTransform.setRotation(axis, acos(dotProduct.toDouble()).toFloat())
        }
        collisionBox.calculateAABB()
    }
}
