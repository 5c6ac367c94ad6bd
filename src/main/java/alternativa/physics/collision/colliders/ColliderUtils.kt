/*
 * Builds the geometry used by face-based contact tests: a contact basis around a normal, and the
 * vertex rings of box, rect and triangle faces chosen by a direction. The face getters write
 * primitive-local positions into the caller's CollisionVertex list and may reorder that list so
 * the winding follows the direction. transformFaceToReferenceSpace then fills each vertex's global
 * and transformed positions from those local ones. buildContactBasis writes into two scratch
 * vectors held by the object, so calls must not overlap across threads.
 */
package alternativa.physics.collision.colliders

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.collision.primitives.CollisionRect
import alternativa.physics.collision.primitives.CollisionTriangle
import kotlin.math.abs
import kotlin.math.sqrt

internal object ColliderUtils {

    /**
     * Scratch vectors reused by every buildContactBasis call, so no allocation happens per call.
     */
    private val basisAxisX = Vector3()
    private val basisAxisY = Vector3()

    /*
     * Builds orthogonal basis by vector.
     * Basis is written to the rotation part of a right-handed matrix; the normal becomes the third column.
     */
    fun buildContactBasis(normal: Vector3, basisMatrix: Matrix4) {
        val axisX = basisAxisX
        val axisY = basisAxisY

        // Crossing the normal with world X when |x| is smaller, and with world Y otherwise, keeps
        // axisX away from zero length; both results are perpendicular to the normal.
        if (abs(normal.x) < abs(normal.y)) {
            axisX.x = 0f
            axisX.y = normal.z
            axisX.z = -normal.y
        } else {
            axisX.x = -normal.z
            axisX.y = 0f
            axisX.z = normal.x
        }
        val sqLen = axisX.x * axisX.x + axisX.y * axisX.y + axisX.z * axisX.z
        // Zero length only happens for a zero normal; axisX then becomes (1, 0, 0), because its
        // other two components were already written as zero.
        if (sqLen == 0f) {
            axisX.x = 1f
        } else {
            val a = 1 / sqrt(sqLen)
            axisX.x *= a
            axisX.y *= a
            axisX.z *= a
        }
        // axisY is normal × axisX, so it is unit length when the normal is unit, and (axisX,
        // axisY, normal) is right-handed. Example: normal (0, 0, 1) gives axisX (-1, 0, 0) and
        // axisY (0, -1, 0).
        axisY.x = normal.y * axisX.z - normal.z * axisX.y
        axisY.y = normal.z * axisX.x - normal.x * axisX.z
        axisY.z = normal.x * axisX.y - normal.y * axisX.x

        // Write vectors to matrix.
        basisMatrix.m00 = axisX.x
        basisMatrix.m10 = axisX.y
        basisMatrix.m20 = axisX.z
        basisMatrix.m01 = axisY.x
        basisMatrix.m11 = axisY.y
        basisMatrix.m21 = axisY.z
        // Only the 3x3 rotation part is written; the translation column keeps whatever the caller
        // stored.
        basisMatrix.m02 = normal.x
        basisMatrix.m12 = normal.y
        basisMatrix.m22 = normal.z
    }

    /*
     * Transforms array of vertices from face space to global space and then from global space to reference space.
     */
    fun transformFaceToReferenceSpace(referenceTransform: Matrix4, faceTransform: Matrix4, faceVertices: ArrayList<CollisionVertex>, numVertices: Int) {
        // Only the first numVertices entries are processed, so the list must hold at least that
        // many.
        for (i in 0 until numVertices) {
            val vertex = faceVertices[i]
            val local = vertex.local
            val global = vertex.global
            global.x = (faceTransform.m00 * local.x)+(faceTransform.m01 * local.y)+(faceTransform.m02 * local.z)+faceTransform.m03
            global.y = (faceTransform.m10 * local.x)+(faceTransform.m11 * local.y)+(faceTransform.m12 * local.z)+faceTransform.m13
            global.z = (faceTransform.m20 * local.x)+(faceTransform.m21 * local.y)+(faceTransform.m22 * local.z)+faceTransform.m23
            // global must be filled before this call, which passes it to
            // referenceTransform.transformInverseOrtho and writes the reference-space position
            // into transformed.
            referenceTransform.transformInverseOrtho(vertex.global, vertex.transformed)
        }
    }

    /**
     * Gets box face by specified direction.
     */
    fun getBoxFaceVerticesInCCWOrder(box: CollisionBox, axis: Vector3, faceSide: FaceSide, result: ArrayList<CollisionVertex>) {
        val transform = box.transform
        // cos1, cos2 and cos3 are dot products of axis with the box's local X, Y and Z axes, which
        // are the first three columns of its transform.
        val cos1 = transform.m00*axis.x + transform.m10*axis.y + transform.m20*axis.z
        val absCos1 = abs(cos1)
        var maxAbsCos = absCos1 // Maximum cosine of angle between normal and axis.
        var maxCosineNormal = cos1 // Normal with maximum cosine.
        var maxAxis = 0 // Index of the box axis closest to the direction.
        val cos2 = transform.m01*axis.x + transform.m11*axis.y + transform.m21*axis.z
        val absCos2 = abs(cos2)
        // Strict comparisons let a tie keep the lower axis index; a zero axis ends up with index 0
        // and cosine 0.
        if (absCos2 > maxAbsCos) {
            maxAbsCos = absCos2
            maxCosineNormal = cos2
            maxAxis = 1
        }
        val cos3 = transform.m02*axis.x + transform.m12*axis.y + transform.m22*axis.z
        val absCos3 = abs(cos3)
        if (absCos3 > maxAbsCos) {
            maxCosineNormal = cos3
            maxAxis = 2
        }
        // A zero cosine counts as negative here. Example: an axis along the box's -Z gives cos3 =
        // -1, maxAxis 2 and facePosNeg -1, so FRONT puts the face at z = -hs.z and BACK puts it at
        // z = +hs.z.
        val facePosNeg = if (maxCosineNormal > 0) 1f else -1f // Side of face to particle (front or back).
        val newFacePosNeg = if (faceSide == FaceSide.BACK) -facePosNeg else facePosNeg
        val hs = box.hs
        when (maxAxis) {
            0 -> {
                // OX is max axis.
                result[0].local.x = hs.x * newFacePosNeg
                result[0].local.y = hs.y
                result[0].local.z = hs.z
                result[1].local.x = hs.x * newFacePosNeg
                result[1].local.y = -hs.y
                result[1].local.z = hs.z
                result[2].local.x = hs.x * newFacePosNeg
                result[2].local.y = -hs.y
                result[2].local.z = -hs.z
                result[3].local.x = hs.x * newFacePosNeg
                result[3].local.y = hs.y
                result[3].local.z = -hs.z
            }
            1 -> {
                // OY is max axis.
                result[0].local.x = hs.x
                result[0].local.y = hs.y * newFacePosNeg
                result[0].local.z = hs.z
                result[1].local.x = hs.x
                result[1].local.y = hs.y * newFacePosNeg
                result[1].local.z = -hs.z
                result[2].local.x = -hs.x
                result[2].local.y = hs.y * newFacePosNeg
                result[2].local.z = -hs.z
                result[3].local.x = -hs.x
                result[3].local.y = hs.y * newFacePosNeg
                result[3].local.z = hs.z
            }
            2 -> {
                // OZ is max axis.
                result[0].local.x = hs.x
                result[0].local.y = hs.y
                result[0].local.z = hs.z * newFacePosNeg
                result[1].local.x = -hs.x
                result[1].local.y = hs.y
                result[1].local.z = hs.z * newFacePosNeg
                result[2].local.x = -hs.x
                result[2].local.y = -hs.y
                result[2].local.z = hs.z * newFacePosNeg
                result[3].local.x = hs.x
                result[3].local.y = -hs.y
                result[3].local.z = hs.z * newFacePosNeg
            }
            else -> throw Error()
        }
        // Reversing the order 0,1,2,3 to 3,2,1,0 flips the winding; this swaps the vertex objects
        // inside the caller's list and depends only on the sign of the chosen cosine, not on
        // faceSide.
        if (maxCosineNormal < 0) {
            var temp = result[0]
            result[0] = result[3]
            result[3] = temp
            temp = result[1]
            result[1] = result[2]
            result[2] = temp
        }
    }

    /**
     * Gets rect face by specified direction.
     */
    fun getRectFaceInCCWOrder(rect: CollisionRect, axis: Vector3, result: ArrayList<CollisionVertex>) {
        val hs = rect.hs
        // The rect lies in its local z = 0 plane, so its normal is the local Z axis and its
        // corners sit at ±hs.x, ±hs.y.
        result[0].local.x = hs.x
        result[0].local.y = hs.y
        result[0].local.z = 0f
        result[1].local.x = -hs.x
        result[1].local.y = hs.y
        result[1].local.z = 0f
        result[2].local.x = -hs.x
        result[2].local.y = -hs.y
        result[2].local.z = 0f
        result[3].local.x = hs.x
        result[3].local.y = -hs.y
        result[3].local.z = 0f
        val transform = rect.transform
        val cos = axis.x*transform.m02 + axis.y*transform.m12 + axis.z*transform.m22
        // A negative dot product with the rect normal reverses the order; zero keeps it.
        if (cos < 0) {
            var temp = result[0]
            result[0] = result[3]
            result[3] = temp
            temp = result[1]
            result[1] = result[2]
            result[2] = temp
        }
    }

    /**
     * Gets triangle face by specified direction.
     */
    fun getTriangleFaceInCCWOrder(tri: CollisionTriangle, axis: Vector3, result: ArrayList<CollisionVertex>) {
        // Only x and y are copied and z is forced to 0, so the triangle is treated as lying in its
        // local z = 0 plane.
        result[0].local.x = tri.v0.x
        result[0].local.y = tri.v0.y
        result[0].local.z = 0f
        result[1].local.x = tri.v1.x
        result[1].local.y = tri.v1.y
        result[1].local.z = 0f
        result[2].local.x = tri.v2.x
        result[2].local.y = tri.v2.y
        result[2].local.z = 0f
        val transform = tri.transform
        val cos = axis.x * transform.m02 + axis.y * transform.m12 + axis.z * transform.m22
        // Swapping the first and last entries reverses the winding when axis points against the
        // triangle's local Z axis.
        if (cos < 0) {
            val temp = result[0]
            result[0] = result[2]
            result[2] = temp
        }
    }

}
