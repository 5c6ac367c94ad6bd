/*
 * Detects collisions between an oriented box and a flat rectangle with the separating axis test,
 * then builds contacts by clipping a box face against the rectangle. The rectangle adds no extent
 * along its own normal. The axes tested are therefore its normal, the box's three axes, and the
 * six cross products of box axes with the rectangle's two in-plane axes. haveCollision records the
 * axis of least overlap, getContacts passes it to findContacts, and findContacts drops contacts
 * that face against the rectangle's normal. Either shape may come first in the pair.
 */
package alternativa.physics.collision.colliders

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.ShapeContact
import alternativa.physics.collision.Collider
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.collision.primitives.CollisionRect
import kotlin.math.abs
import kotlin.math.sqrt

class BoxRectCollider(
    epsilon: Float
) : Collider {

    private val epsilon: Float = epsilon
    private val _vectorToBox = Vector3()
    private val _axis = Vector3()
    private val axis10 = Vector3()
    private val axis11 = Vector3()
    private val axis12 = Vector3()
    private val axis20 = Vector3()
    private val axis21 = Vector3()
    private val axis22 = Vector3()
    /**
     * Axis of the smallest overlap from the last haveCollision call. findContacts receives this
     * same object as its normal and may negate it in place.
     */
    private val minOverlapAxis = Vector3()
    /**
     * Reset to Float.MAX_VALUE at the start of each haveCollision call.
     */
    private var minOverlap = 0f

    override fun getContacts(
        shape1: CollisionShape,
        shape2: CollisionShape,
        contacts: ArrayList<ShapeContact>
    ) {
        if (haveCollision(shape1, shape2)) {
            // Orders the pair as box then rect by checking whether shape1 is a CollisionRect,
            // while haveCollision checks whether it is a CollisionBox. For a box-rect pair, both
            // checks give the same order.
            val (box, rect) = if (shape1 is CollisionRect) shape2 as CollisionBox to shape1 else shape1 as CollisionBox to shape2 as CollisionRect
            findContacts(box, rect, minOverlapAxis, contacts)
        }
    }

    override fun haveCollision(
        shape1: CollisionShape,
        shape2: CollisionShape
    ): Boolean {
        minOverlap = Float.MAX_VALUE
        val (box, rect) = if (shape1 is CollisionBox) shape1 to shape2 as CollisionRect else shape2 as CollisionBox to shape1 as CollisionRect

        val t1 = box.transform
        val t2 = rect.transform
        _vectorToBox.x = t1.m03 - t2.m03
        _vectorToBox.y = t1.m13 - t2.m13
        _vectorToBox.z = t1.m23 - t2.m23

        // The rect normal is tested first
        axis22.x = t2.m02
        axis22.y = t2.m12
        axis22.z = t2.m22
        // Testing the rect normal first makes it the stored axis. Later axes within epsilon of its
        // overlap do not replace it.
        if (!testMainAxis(box, rect, axis22, _vectorToBox)) return false

        axis10.x = t1.m00
        axis10.y = t1.m10
        axis10.z = t1.m20
        if (!testMainAxis(box, rect, axis10, _vectorToBox)) return false

        axis11.x = t1.m01
        axis11.y = t1.m11
        axis11.z = t1.m21
        if (!testMainAxis(box, rect, axis11, _vectorToBox)) return false

        axis12.x = t1.m02
        axis12.y = t1.m12
        axis12.z = t1.m22
        if (!testMainAxis(box, rect, axis12, _vectorToBox)) return false

        // axis20 and axis21 are the rect's in-plane axes. They only feed the cross products below
        // and are not tested as axes of their own.
        axis20.x = t2.m00
        axis20.y = t2.m10
        axis20.z = t2.m20

        axis21.x = t2.m01
        axis21.y = t2.m11
        axis21.z = t2.m21
        if (!testDerivedAxis(box, rect, axis10, axis20, _vectorToBox)) return false
        if (!testDerivedAxis(box, rect, axis10, axis21, _vectorToBox)) return false

        if (!testDerivedAxis(box, rect, axis11, axis20, _vectorToBox)) return false
        if (!testDerivedAxis(box, rect, axis11, axis21, _vectorToBox)) return false

        if (!testDerivedAxis(box, rect, axis12, axis20, _vectorToBox)) return false
        if (!testDerivedAxis(box, rect, axis12, axis21, _vectorToBox)) return false
        return true
    }

    private fun testMainAxis(
        box: CollisionBox,
        rect: CollisionRect,
        axis: Vector3,
        vectorToBox: Vector3
    ): Boolean {
        return registerOverlap(getOverlapOnAxis(box, rect, axis, vectorToBox), axis)
    }

    private fun testDerivedAxis(
        box: CollisionBox,
        rect: CollisionRect,
        boxAxis: Vector3,
        rectAxis: Vector3,
        vectorToBox: Vector3
    ): Boolean {
        _axis.x = boxAxis.y * rectAxis.z - boxAxis.z * rectAxis.y
        _axis.y = boxAxis.z * rectAxis.x - boxAxis.x * rectAxis.z
        _axis.z = boxAxis.x * rectAxis.y - boxAxis.y * rectAxis.x
        val l = _axis.x * _axis.x + _axis.y * _axis.y + _axis.z * _axis.z

        // A squared length below 1e-10 means the box axis is nearly parallel to the rect axis.
        // That direction is skipped as not separating.
        if (l < 1e-10) return true
        val normalize = 1f / sqrt(l)
        _axis.x *= normalize
        _axis.y *= normalize
        _axis.z *= normalize
        return registerOverlap(getOverlapOnAxis(box, rect, _axis, vectorToBox), _axis)
    }

    /**
     * Works like the box-box projection, but the rect contributes only two terms because it has no
     * extent along column 2, its normal. Example: a box with hs (1,1,1) whose center is 0.9 above
     * a level rect gives 1 + 0 − 0.9 = 0.1 of overlap on the rect normal.
     */
    private fun getOverlapOnAxis(
        box: CollisionBox,
        rect: CollisionRect,
        axis: Vector3,
        vectorToBox: Vector3
    ): Float {
        val t1 = box.transform
        val sum = abs((t1.m00 * axis.x + t1.m10 * axis.y + t1.m20 * axis.z) * box.hs.x) +
                abs((t1.m01 * axis.x + t1.m11 * axis.y + t1.m21 * axis.z) * box.hs.y) +
                abs((t1.m02 * axis.x + t1.m12 * axis.y + t1.m22 * axis.z) * box.hs.z)

        val t2 = rect.transform
        return sum +
                abs((t2.m00 * axis.x + t2.m10 * axis.y + t2.m20 * axis.z) * rect.hs.x) +
                abs((t2.m01 * axis.x + t2.m11 * axis.y + t2.m21 * axis.z) * rect.hs.y) -
                abs(vectorToBox.x * axis.x + vectorToBox.y * axis.y + vectorToBox.z * axis.z)
    }

    /**
     * An overlap below epsilon reports separation and stops haveCollision. A later axis replaces
     * the stored one only when its overlap is smaller by more than epsilon.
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

    private fun findContacts(
        box: CollisionBox,
        rect: CollisionRect,
        normal: Vector3,
        contacts: ArrayList<ShapeContact>
    ) {
        val t1 = box.transform
        val t2 = rect.transform
        _vectorToBox.x = t1.m03 - t2.m03
        _vectorToBox.y = t1.m13 - t2.m13
        _vectorToBox.z = t1.m23 - t2.m23
        // Negates the normal in place when needed so that it points from the rect toward the box
        // center.
        if (normal.x * _vectorToBox.x + normal.y * _vectorToBox.y + normal.z * _vectorToBox.z < 0) {
            normal.x = -normal.x
            normal.y = -normal.y
            normal.z = -normal.z
        }
        val basisMatrix = _basisMatrix
        ColliderUtils.buildContactBasis(normal, basisMatrix)
        // The box face is taken on the BACK side relative to the normal, and the rect's single
        // face comes from its own helper. Both are moved into the contact basis built from the
        // normal before clipping.
        ColliderUtils.getBoxFaceVerticesInCCWOrder(
            box, normal,
            FaceSide.BACK, boxFaceVertices
        )
        ColliderUtils.getRectFaceInCCWOrder(rect, normal, rectFaceVertices)

        ColliderUtils.transformFaceToReferenceSpace(basisMatrix, t1, boxFaceVertices, 4)
        ColliderUtils.transformFaceToReferenceSpace(basisMatrix, t2, rectFaceVertices, 4)
        // Remembers where this call's contacts start, so the pass below only touches the contacts
        // just appended.
        val from = contacts.size
        PolygonsIntersectionUtils.findContacts(
            box,
            boxFaceVertices,
            4,
            rect,
            rectFaceVertices,
            4,
            basisMatrix,
            contacts
        )
        var i = from
        var to = contacts.size
        // Removes each contact whose normal points against the rect normal (column 2 of t2). It
        // moves the last contact into slot i, shrinks the list, and steps i back so the moved
        // contact is checked too. The order of contacts after from is not kept.
        while (i < to) {
            val contact = contacts[i]
            val contactNormal = contact.normal
            if (contactNormal.x * t2.m02 + contactNormal.y * t2.m12 + contactNormal.z * t2.m22 < 0) {
                contact.dispose()
                contacts[i] = contacts[--to]
                contacts.removeAt(to)
                --i
            } else if (abs(t2.m22) > 0.999) {
                contactNormal.x = t2.m02
                contactNormal.y = t2.m12
                contactNormal.z = t2.m22
            }
            i++
        }
    }

    /**
     * The face vertex lists and basis matrix are shared by every BoxRectCollider instance and are
     * overwritten on each findContacts call.
     */
    companion object {
        private val boxFaceVertices = arrayListOf(
            CollisionVertex(), CollisionVertex(),
            CollisionVertex(), CollisionVertex()
        )

        private val rectFaceVertices = arrayListOf(
            CollisionVertex(), CollisionVertex(),
            CollisionVertex(), CollisionVertex()
        )

        private val _basisMatrix = Matrix4()
    }
}
