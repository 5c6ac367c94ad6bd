/*
 * Runs a separating-axis test between an oriented box and a triangle and, when they overlap,
 * builds contacts from a box face and the triangle face. haveCollision projects both shapes onto
 * up to thirteen axes: the triangle's local z axis, the three box axes and the nine cross products
 * of box axes with triangle edges. It stops at the first axis whose overlap is below epsilon, and
 * along the way it records the least-overlap axis in minOverlapAxis. getContacts depends on that
 * order: it calls haveCollision first and then hands the recorded axis to findContacts as the
 * contact normal. All vectors and face buffers are instance fields reused between calls.
 */
package alternativa.physics.collision.colliders

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.ShapeContact
import alternativa.physics.collision.Collider
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.collision.primitives.CollisionTriangle
import kotlin.math.sqrt

/**
 * epsilon is both the smallest overlap that still counts as contact and the margin a later axis
 * must beat to replace the current least-overlap axis.
 */
open class BoxTriangleCollider(var epsilon: Float) : Collider {

    override fun getContacts(shape1: CollisionShape, shape2: CollisionShape, contacts: ArrayList<ShapeContact>) {
        // This call also fills minOverlapAxis, which is read below. Without it, findContacts would
        // use whatever axis the previous pair left there.
        if (!haveCollision(shape1, shape2)) return

        //определяем порядок столкновения
        val box: CollisionBox
        val tri: CollisionTriangle
        if (shape1 is CollisionBox) {
            box = shape1
            tri = shape2 as CollisionTriangle
        } else {//shape2 box, shape1 triangle
            box = shape2 as CollisionBox
            tri = shape1 as CollisionTriangle
        }

        findContacts(box, tri, minOverlapAxis, contacts)
    }

    override fun haveCollision(shape1: CollisionShape, shape2: CollisionShape): Boolean {
        //определяем порядок столкновения
        val box: CollisionBox
        val tri: CollisionTriangle
        if (shape1 is CollisionBox) {
            box = shape1
            tri = shape2 as CollisionTriangle
        } else {//shape2 box, shape1 triangle
            box = shape2 as CollisionBox
            tri = shape1 as CollisionTriangle
        }

        val boxTransform = box.transform
        val triTransform = tri.transform

        // This is the offset from the triangle's origin to the box's origin, taken from the
        // translation columns. getOverlapOnAxis projects it to get the distance between them on
        // each axis.
        toBox.x = boxTransform.m03 - triTransform.m03
        toBox.y = boxTransform.m13 - triTransform.m13
        toBox.z = boxTransform.m23 - triTransform.m23

        // Resetting here ensures that the first axis passing the epsilon test becomes the initial
        // least-overlap axis.
        minOverlap = Float.MAX_VALUE

        // Axes from triangle matrix
        axis.x = triTransform.m02
        axis.y = triTransform.m12
        axis.z = triTransform.m22

        if (!testOverlapOnMainAxis(box, tri, axis, toBox)) return false
        axis10.x = boxTransform.m00
        axis10.y = boxTransform.m10
        axis10.z = boxTransform.m20

        if (!testOverlapOnMainAxis(box, tri, axis10, toBox)) return false
        axis11.x = boxTransform.m01
        axis11.y = boxTransform.m11
        axis11.z = boxTransform.m21

        if (!testOverlapOnMainAxis(box, tri, axis11, toBox)) return false
        axis12.x = boxTransform.m02
        axis12.y = boxTransform.m12
        axis12.z = boxTransform.m22

        if (!testOverlapOnMainAxis(box, tri, axis12, toBox)) return false
        val triE0 = tri.e0

        // The edge is turned into a world direction with the 3x3 rotation part only; translation
        // does not apply to a direction.
        axis20.x = triTransform.m00 * triE0.x + triTransform.m01 * triE0.y + triTransform.m02 * triE0.z
        axis20.y = triTransform.m10 * triE0.x + triTransform.m11 * triE0.y + triTransform.m12 * triE0.z
        axis20.z = triTransform.m20 * triE0.x + triTransform.m21 * triE0.y + triTransform.m22 * triE0.z

        // Each transformed edge is crossed with all three box axes, giving the edge-edge candidate
        // axes.
        if (!testOverlapOnDerivedAxis(box, tri, axis10, axis20, toBox)) return false
        if (!testOverlapOnDerivedAxis(box, tri, axis11, axis20, toBox)) return false
        if (!testOverlapOnDerivedAxis(box, tri, axis12, axis20, toBox)) return false
        val triE1 = tri.e1

        axis21.x = triTransform.m00 * triE1.x + triTransform.m01 * triE1.y + triTransform.m02 * triE1.z
        axis21.y = triTransform.m10 * triE1.x + triTransform.m11 * triE1.y + triTransform.m12 * triE1.z
        axis21.z = triTransform.m20 * triE1.x + triTransform.m21 * triE1.y + triTransform.m22 * triE1.z

        if (!testOverlapOnDerivedAxis(box, tri, axis10, axis21, toBox)) return false
        if (!testOverlapOnDerivedAxis(box, tri, axis11, axis21, toBox)) return false
        if (!testOverlapOnDerivedAxis(box, tri, axis12, axis21, toBox)) return false
        val triE2 = tri.e2

        axis22.x = triTransform.m00 * triE2.x + triTransform.m01 * triE2.y + triTransform.m02 * triE2.z
        axis22.y = triTransform.m10 * triE2.x + triTransform.m11 * triE2.y + triTransform.m12 * triE2.z
        axis22.z = triTransform.m20 * triE2.x + triTransform.m21 * triE2.y + triTransform.m22 * triE2.z

        if (!testOverlapOnDerivedAxis(box, tri, axis10, axis22, toBox)) return false
        if (!testOverlapOnDerivedAxis(box, tri, axis11, axis22, toBox)) return false
        return testOverlapOnDerivedAxis(box, tri, axis12, axis22, toBox)
    }

    private fun testOverlapOnMainAxis(box: CollisionBox, tri: CollisionTriangle, axis: Vector3, toBox: Vector3): Boolean {
        val overlap = getOverlapOnAxis(box, tri, axis, toBox)
        //Register overlap
        return registerOverlap(overlap, axis)
    }

    /**
     * An overlap below epsilon returns false, which ends haveCollision as separated. A new axis
     * replaces the minimum only when it is smaller by more than epsilon. Near ties therefore keep
     * the earlier axis, which favours the triangle axis, then the box axes, over the cross
     * products.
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

    private fun testOverlapOnDerivedAxis(
        box: CollisionBox, tri: CollisionTriangle, axisA: Vector3,
        axisB: Vector3, toBox: Vector3
    ): Boolean {
        axis.x = axisA.y * axisB.z - axisA.z * axisB.y
        axis.y = axisA.z * axisB.x - axisA.x * axisB.z
        axis.z = axisA.x * axisB.y - axisA.y * axisB.x

        val len = (axis.x * axis.x + axis.y * axis.y + axis.z * axis.z).toDouble()
        // A box axis nearly parallel to an edge gives a cross product too short to normalise
        // reliably. Such an axis is skipped and treated as not separating.
        if (len < 1e-10) {
            return true
        }

        val scale = 1f / sqrt(len).toFloat()
        axis.x *= scale
        axis.y *= scale
        axis.z *= scale

        val overlap = getOverlapOnAxis(box, tri, axis, toBox)
        //Register overlap
        return registerOverlap(overlap, axis)
    }

    /**
     * Returns the overlap of the two projections on a unit axis; a value below epsilon marks the
     * axis as separating.
     */
    private fun getOverlapOnAxis(box: CollisionBox, tri: CollisionTriangle, axis: Vector3, toBox: Vector3): Float {
        val boxTransform = box.transform
        val hs = box.hs

        // The box's projection radius is the sum of each half-size times the absolute cosine
        // between the axis and that box axis.
        var boxOverlap = (boxTransform.m00 * axis.x + boxTransform.m10 * axis.y + boxTransform.m20 * axis.z) * hs.x
        boxOverlap = if (boxOverlap < 0f) -boxOverlap else boxOverlap

        var tempFloat = (boxTransform.m01 * axis.x + boxTransform.m11 * axis.y + boxTransform.m21 * axis.z) * hs.y
        boxOverlap += if (tempFloat < 0f) -tempFloat else tempFloat

        tempFloat = (boxTransform.m02 * axis.x + boxTransform.m12 * axis.y + boxTransform.m22 * axis.z) * hs.z
        boxOverlap += if (tempFloat < 0f) -tempFloat else tempFloat

        // Get tri shadow
        var dist = toBox.x * axis.x + toBox.y * axis.y + toBox.z * axis.z

        // a, b and c are the axis expressed in the triangle's local frame, so dot products with
        // the local vertices v0..v2 give their projections.
        val triTransform = tri.transform
        val a = triTransform.m00 * axis.x + triTransform.m10 * axis.y + triTransform.m20 * axis.z
        val b = triTransform.m01 * axis.x + triTransform.m11 * axis.y + triTransform.m21 * axis.z
        val c = triTransform.m02 * axis.x + triTransform.m12 * axis.y + triTransform.m22 * axis.z

        var triOverlap: Float
        val v0 = tri.v0
        val v1 = tri.v1
        val v2 = tri.v2
        // With the box on the negative side, the triangle's reach towards it is its most negative
        // vertex projection. The start value is clamped to 0, so the triangle origin always counts
        // as part of the extent. The other branch mirrors this with the maximum.
        if (dist < 0) {
            dist = -dist
            var minProj = a * v0.x + b * v0.y + c * v0.z

            if (minProj >= 0f) {
                minProj = 0f
            }

            //TODO убрать это извращение
            // ------------
            tempFloat = a * v1.x + b * v1.y + c * v1.z
            minProj = if (tempFloat < minProj) tempFloat else minProj
            tempFloat = a * v2.x + b * v2.y + c * v2.z
            minProj = if (tempFloat < minProj) tempFloat else minProj
            // ------------
            triOverlap = if (minProj < 0f) -minProj else minProj
        } else {
            var maxProj = a * v0.x + b * v0.y + c * v0.z

            if (maxProj <= 0f) {
                maxProj = 0f
            }

            //TODO убрать это извращение
            // ------------
            tempFloat = a * v1.x + b * v1.y + c * v1.z
            maxProj = if (tempFloat > maxProj) tempFloat else maxProj
            tempFloat = a * v2.x + b * v2.y + c * v2.z
            maxProj = if (tempFloat > maxProj) tempFloat else maxProj
            // ------------
            triOverlap = maxProj
        }
        // For example, a box radius of 1, a triangle reach of 0.7 and a distance of 1.5 give 1 +
        // 0.7 - 1.5 = 0.2, a positive overlap.
        return boxOverlap + triOverlap - dist
    }

    private fun findContacts(box: CollisionBox, tri: CollisionTriangle, normal: Vector3, contacts: ArrayList<ShapeContact>) {

        val boxTransform = box.transform
        val triTransform = tri.transform

        toBox.x = boxTransform.m03 - triTransform.m03
        toBox.y = boxTransform.m13 - triTransform.m13
        toBox.z = boxTransform.m23 - triTransform.m23

        // This turns the normal to point from the triangle towards the box. It writes into
        // minOverlapAxis itself, because that field is what getContacts passes in.
        if (normal.x * toBox.x + normal.y * toBox.y + normal.z * toBox.z < 0f) {
            normal.x = -normal.x
            normal.y = -normal.y
            normal.z = -normal.z
        }

        //Build the basis matrix
        val matrix = _basisMatrix

        //Build contact basis
        ColliderUtils.buildContactBasis(normal, matrix)

        //Get the box face vertices
        ColliderUtils.getBoxFaceVerticesInCCWOrder(box, normal, FaceSide.BACK, boxFaceVertices)

        //Get the triangle face vertices
        ColliderUtils.getTriangleFaceInCCWOrder(tri, normal, triFaceVertices)

        //Transform box face to reference space
        ColliderUtils.transformFaceToReferenceSpace(matrix, boxTransform, boxFaceVertices, 4)
        //Transform triangle face to reference space
        ColliderUtils.transformFaceToReferenceSpace(matrix, triTransform, triFaceVertices, 3)

        // New contacts are appended after existing entries. startIdx marks where this pair's
        // contacts begin, so the filter below leaves earlier ones alone.
        val startIdx = contacts.size
        // Both faces were moved into the basis built from the normal before this call: four box
        // vertices and three triangle vertices.
        PolygonsIntersectionUtils.findContacts(box, boxFaceVertices, 4, tri, triFaceVertices, 3, matrix, contacts)
        // Удаляем контакты, нормаль которых направлена против нормали треугольника
        var length = contacts.size
        var i = startIdx
        while (i < length) {
            val contact = contacts[i]
            val normalB = contact.normal
            // A contact whose normal has a negative dot product with the triangle's local z axis
            // is disposed. The last element is moved into its slot, and the index steps back so
            // the moved element is checked too. The order of the remaining contacts is not kept.
            if (normalB.x * triTransform.m02 + normalB.y * triTransform.m12 + normalB.z * triTransform.m22 < 0) {
                contact.dispose()
                length--
                contacts[i] = contacts[length]
                contacts.removeAt(length)
                i--
            }
            i++
        }
    }

    /**
     * These scratch vectors are shared by haveCollision, findContacts and the overlap helpers.
     * axis is overwritten by every derived-axis test.
     */
    private val toBox = Vector3(0f, 0f, 0f)
    private val axis = Vector3(0f, 0f, 0f)
    private val axis10 = Vector3(0f, 0f, 0f)
    private val axis11 = Vector3(0f, 0f, 0f)
    private val axis12 = Vector3(0f, 0f, 0f)
    private val axis20 = Vector3(0f, 0f, 0f)
    private val axis21 = Vector3(0f, 0f, 0f)
    private val axis22 = Vector3(0f, 0f, 0f)
    private val minOverlapAxis = Vector3(0f, 0f, 0f)

    /**
     * This is the smallest overlap accepted so far in the current haveCollision run.
     */
    private var minOverlap = 0f

    private val _basisMatrix = Matrix4()
    /**
     * These are reused face buffers for a box face and a triangle face; the counts 4 and 3 passed
     * to the utilities match their sizes.
     */
    private val boxFaceVertices = arrayListOf(CollisionVertex(), CollisionVertex(), CollisionVertex(), CollisionVertex())
    private val triFaceVertices = arrayListOf(CollisionVertex(), CollisionVertex(), CollisionVertex())
}
