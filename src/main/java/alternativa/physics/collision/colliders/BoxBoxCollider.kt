/*
 * Detects collisions between two oriented boxes with the separating axis test over fifteen axes:
 * the three local axes of each box and the nine cross products of one axis from each box.
 * haveCollision walks these axes and quits on the first one with too little overlap. It keeps the
 * axis of smallest overlap in minOverlap and minOverlapAxis. getContacts runs haveCollision and
 * passes that axis to findContacts as the contact normal. findContacts clips a face of each box
 * against the other in a basis built from that normal. The scratch vectors, face vertex lists and
 * basis matrix live in the companion object and are shared by every instance.
 */
package alternativa.physics.collision.colliders

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.ShapeContact
import alternativa.physics.collision.Collider
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import kotlin.math.sqrt

class BoxBoxCollider(
    epsilon: Float
) : Collider {

    /**
     * Smallest overlap seen during the current haveCollision call. It is reset to Float.MAX_VALUE
     * at the start of each call, so it only has meaning right after that call.
     */
    private var minOverlap = 0f
    private var epsilon: Float
    /**
     * Unit axis of that smallest overlap, in world space. findContacts receives this same object
     * as its normal and may negate it in place.
     */
    private val minOverlapAxis = Vector3()

    init {
        this.epsilon = epsilon
    }

    override fun getContacts(
        shape1: CollisionShape,
        shape2: CollisionShape,
        contacts: ArrayList<ShapeContact>
    ) {
        // findContacts relies on the minOverlapAxis left by this haveCollision call, so the two
        // must run back to back for the same pair. Both shapes are cast to CollisionBox, so any
        // other shape type throws ClassCastException.
        if (haveCollision(shape1, shape2)) {
            findContacts(shape1 as CollisionBox, shape2 as CollisionBox, minOverlapAxis, contacts)
        }
    }

    override fun haveCollision(
        shape1: CollisionShape,
        shape2: CollisionShape
    ): Boolean {
        // Reset so that the first axis that passes always becomes the candidate normal.
        minOverlap = Float.MAX_VALUE
        val box1 = shape1 as CollisionBox
        val box2 = shape2 as CollisionBox

        val transform1 = box1.transform
        val transform2 = box2.transform

        // Holds box1's center minus box2's center, taken from the translation column (m03, m13,
        // m23) of each transform.
        val vectorToBox2 = _vectorToBox
        vectorToBox2.x = transform1.m03 - transform2.m03
        vectorToBox2.y = transform1.m13 - transform2.m13
        vectorToBox2.z = transform1.m23 - transform2.m23


        // Column 0 of the transform is box1's local x axis in world space. Columns 1 and 2 follow,
        // then box2's three columns. Face axes go first so that, with the epsilon bias in
        // registerOverlap, they win near-ties against edge axes.
        _axis10.x = transform1.m00
        _axis10.y = transform1.m10
        _axis10.z = transform1.m20
        if (!testOverlapOnMainAxis(box1, box2, _axis10, vectorToBox2)) return false

        _axis11.x = transform1.m01
        _axis11.y = transform1.m11
        _axis11.z = transform1.m21
        if (!testOverlapOnMainAxis(box1, box2, _axis11, vectorToBox2)) return false

        _axis12.x = transform1.m02
        _axis12.y = transform1.m12
        _axis12.z = transform1.m22
        if (!testOverlapOnMainAxis(box1, box2, _axis12, vectorToBox2)) return false


        _axis20.x = transform2.m00
        _axis20.y = transform2.m10
        _axis20.z = transform2.m20
        if (!testOverlapOnMainAxis(box1, box2, _axis20, vectorToBox2)) return false

        _axis21.x = transform2.m01
        _axis21.y = transform2.m11
        _axis21.z = transform2.m21
        if (!testOverlapOnMainAxis(box1, box2, _axis21, vectorToBox2)) return false

        _axis22.x = transform2.m02
        _axis22.y = transform2.m12
        _axis22.z = transform2.m22
        if (!testOverlapOnMainAxis(box1, box2, _axis22, vectorToBox2)) return false

        // The nine edge-edge axes are cross products of each box1 axis with each box2 axis.
        // _axis10 to _axis22 must be filled above before these calls run.
        if (!testOverlapOnDerivedAxis(box1, box2, _axis10, _axis20, vectorToBox2)) return false
        if (!testOverlapOnDerivedAxis(box1, box2, _axis10, _axis21, vectorToBox2)) return false
        if (!testOverlapOnDerivedAxis(box1, box2, _axis10, _axis22, vectorToBox2)) return false

        if (!testOverlapOnDerivedAxis(box1, box2, _axis11, _axis20, vectorToBox2)) return false
        if (!testOverlapOnDerivedAxis(box1, box2, _axis11, _axis21, vectorToBox2)) return false
        if (!testOverlapOnDerivedAxis(box1, box2, _axis11, _axis22, vectorToBox2)) return false

        if (!testOverlapOnDerivedAxis(box1, box2, _axis12, _axis20, vectorToBox2)) return false
        if (!testOverlapOnDerivedAxis(box1, box2, _axis12, _axis21, vectorToBox2)) return false
        if (!testOverlapOnDerivedAxis(box1, box2, _axis12, _axis22, vectorToBox2)) return false

        return true
    }

    /**
     * Uses the axis as given, without normalizing it, because it is a rotation column of one of
     * the boxes.
     */
    private fun testOverlapOnMainAxis(
        box1: CollisionBox,
        box2: CollisionBox,
        axis: Vector3,
        vectorToBox1: Vector3
    ): Boolean {
        return registerOverlap(getOverlapOnAxis(box1, box2, axis, vectorToBox1), axis)
    }

    /**
     * Builds the cross product of the two axes into the shared _axis, normalizes it, and tests
     * overlap on it.
     */
    private fun testOverlapOnDerivedAxis(
        box1: CollisionBox,
        box2: CollisionBox,
        axis1: Vector3,
        axis2: Vector3,
        vertexToBox1: Vector3
    ): Boolean {
        val axis = _axis
        axis.x = axis1.y * axis2.z - axis1.z * axis2.y
        axis.y = axis1.z * axis2.x - axis1.x * axis2.z
        axis.z = axis1.x * axis2.y - axis1.y * axis2.x
        val l = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z

        // Nearly parallel axes give a near-zero cross product (squared length below 1e-10). That
        // direction is skipped and counted as not separating.
        if (l < 1e-10) {
            return true
        }
        // Normalizing keeps overlaps on edge axes in the same distance units as on face axes, so
        // minOverlap compares them fairly.
        val normalize = 1.0f / sqrt(l)
        axis.x *= normalize
        axis.y *= normalize
        axis.z *= normalize

        return registerOverlap(getOverlapOnAxis(box1, box2, axis, vertexToBox1), axis)
    }

    /**
     * Returns false when the overlap is below epsilon, which ends haveCollision as separated. A
     * new axis replaces the stored one only if it beats minOverlap by more than epsilon. With
     * epsilon 0.01 and a stored 0.5, an overlap of 0.495 is ignored because 0.505 is not below
     * 0.5, while 0.48 is taken.
     */
    private fun registerOverlap(overlap: Float, axis: Vector3): Boolean {
        if (overlap < epsilon) return false
        if (overlap + epsilon < minOverlap) {
            minOverlap = overlap
            minOverlapAxis.x = axis.x
            minOverlapAxis.y = axis.y
            minOverlapAxis.z = axis.z
        }
        return true
    }

    /**
     * Each box's projected radius is the sum, over its three local axes, of |column · axis| times
     * the matching hs component. The projected center distance is then subtracted. Example: two
     * unrotated boxes with hs (1,1,1) whose centers are 1.5 apart along x give 1 + 1 − 1.5 = 0.5
     * on the x axis. A negative result is a gap.
     */
    fun getOverlapOnAxis(
        box1: CollisionBox,
        box2: CollisionBox,
        axis: Vector3,
        vectorToBox1: Vector3
    ): Float {
        val transform1 = box1.transform
        var projection1 =
            (transform1.m00 * axis.x + transform1.m10 * axis.y + transform1.m20 * axis.z) * box1.hs.x

        if (projection1 < 0) {
            projection1 = -projection1
        }
        var projection2 =
            (transform1.m01 * axis.x + transform1.m11 * axis.y + transform1.m21 * axis.z) * box1.hs.y

        if (projection2 < 0) {
            projection2 = -projection2
        }
        projection1 += projection2
        projection2 =
            (transform1.m02 * axis.x + transform1.m12 * axis.y + transform1.m22 * axis.z) * box1.hs.z

        if (projection2 < 0) {
            projection2 = -projection2
        }
        projection1 += projection2


        val transform2 = box2.transform
        projection2 =
            (transform2.m00 * axis.x + transform2.m10 * axis.y + transform2.m20 * axis.z) * box2.hs.x

        if (projection2 < 0) {
            projection2 = -projection2
        }
        projection1 += projection2
        projection2 =
            (transform2.m01 * axis.x + transform2.m11 * axis.y + transform2.m21 * axis.z) * box2.hs.y

        if (projection2 < 0) {
            projection2 = -projection2
        }
        projection1 += projection2

        projection2 =
            (transform2.m02 * axis.x + transform2.m12 * axis.y + transform2.m22 * axis.z) * box2.hs.z

        if (projection2 < 0) {
            projection2 = -projection2
        }
        projection1 += projection2


        // The absolute value makes the result independent of which box lies on the positive side
        // of the axis.
        projection2 = (vectorToBox1.x * axis.x + vectorToBox1.y * axis.y + vectorToBox1.z * axis.z)

        if (projection2 < 0) {
            projection2 = -projection2
        }
        projection1 -= projection2
        return projection1
    }

    private fun findContacts(
        box1: CollisionBox,
        box2: CollisionBox,
        normal: Vector3,
        contacts: ArrayList<ShapeContact>
    ) {
        val transform1 = box1.transform
        val transform2 = box2.transform

        val vectorToBox2 = _vectorToBox
        vectorToBox2.x = transform1.m03 - transform2.m03
        vectorToBox2.y = transform1.m13 - transform2.m13
        vectorToBox2.z = transform1.m23 - transform2.m23

        // The dot product with box1's center minus box2's center tells which way the normal faces.
        // If it is negative, the normal is negated in place so that it points from box2 toward
        // box1.
        val sign = normal.x * vectorToBox2.x + normal.y * vectorToBox2.y + normal.z * vectorToBox2.z

        if (sign < 0) {
            normal.x = -normal.x
            normal.y = -normal.y
            normal.z = -normal.z
        }
        val basisMatrix = _basisMatrix
        ColliderUtils.buildContactBasis(normal, basisMatrix)


        // Takes four vertices from box1's face on the BACK side and four from box2's face on the
        // FRONT side, relative to the normal. Both faces are moved into the contact basis so the
        // polygon routine can clip them there and add contacts to the list.
        ColliderUtils.getBoxFaceVerticesInCCWOrder(box1, normal, FaceSide.BACK, faceVertices1)
        ColliderUtils.getBoxFaceVerticesInCCWOrder(box2, normal, FaceSide.FRONT, faceVertices2)
        ColliderUtils.transformFaceToReferenceSpace(basisMatrix, box1.transform, faceVertices1, 4)
        ColliderUtils.transformFaceToReferenceSpace(basisMatrix, box2.transform, faceVertices2, 4)
        PolygonsIntersectionUtils.findContacts(
            box1,
            faceVertices1,
            4,
            box2,
            faceVertices2,
            4,
            basisMatrix,
            contacts
        )
    }


    /**
     * Scratch storage shared by all instances and calls. Each call overwrites it, so values here
     * only hold until the next call on any BoxBoxCollider.
     */
    companion object {
        private val _axis = Vector3()
        private val _axis10 = Vector3()
        private val _axis11 = Vector3()
        private val _axis12 = Vector3()
        private val _axis20 = Vector3()
        private val _axis21 = Vector3()
        private val _axis22 = Vector3()
        private val _vectorToBox = Vector3()

        private val faceVertices1 = arrayListOf(
            CollisionVertex(), CollisionVertex(),
            CollisionVertex(), CollisionVertex()
        )
        private val faceVertices2 = arrayListOf(
            CollisionVertex(), CollisionVertex(),
            CollisionVertex(), CollisionVertex()
        )

        private val _basisMatrix = Matrix4()
    }
}
