/*
 * Computes how flat effect objects face the camera and how transparent they are from the camera's
 * angle. alignObjectPlaneToView builds its rotation in two steps: matrix1 turns the Y axis onto
 * objectDirection, and matrix2 then spins about that direction toward the camera before Euler
 * angles are written to the object. Both methods use shared scratch vectors and matrices that
 * every call overwrites, so calls must not overlap.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Matrix3
import alternativa.math.Vector3
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.pow
import kotlin.math.sqrt

object SFXUtils {

    /**
     * Scratch values that each call to alignObjectPlaneToView overwrites; nothing in them carries
     * over between calls.
     */
    private val axis1 = Vector3()
    private val axis2 = Vector3()
    private val eulerAngles = Vector3()
    private val targetAxisZ = Vector3()
    private val objectAxis = Vector3()
    private val matrix1 = Matrix3()
    private val matrix2 = Matrix3()

    // Rotates the object so its plane contains objectDirection and faces the camera as much as possible.
    fun alignObjectPlaneToView(obj: Object3D, objectPosition: Vector3, objectDirection: Vector3, cameraPosition: Vector3) {
        var axisLength: Float
        val angle: Float
        // When the direction is almost parallel to Y, the cross-product axis below would be near
        // zero, so Z is used instead; for example (0,-1,0) gives a turn of π about Z.
        if (objectDirection.y < -0.9999999f || objectDirection.y > 0.9999999f) {
            axis1.x = 0.0f
            axis1.y = 0.0f
            axis1.z = 1.0f
            angle = if (objectDirection.y < 0) PI.toFloat() else 0.0f
        } else {
            axis1.x = objectDirection.z
            axis1.y = 0.0f
            axis1.z = -objectDirection.x
            axisLength = sqrt(axis1.x * axis1.x + axis1.y * axis1.y + axis1.z * axis1.z)
            if (axisLength == 0.0f) {
                axis1.x = 1.0f
            } else {
                val s = 1.0f / axisLength
                axis1.x *= s
                axis1.y *= s
                axis1.z *= s
            }
            // This is the angle between Y and a unit direction; for example (1,0,0) gives axis
            // (0,0,-1) and π/2.
            angle = acos(objectDirection.y)
        }
        matrix1.init(axis1, angle)
        targetAxisZ.x = cameraPosition.x - objectPosition.x
        targetAxisZ.y = cameraPosition.y - objectPosition.y
        targetAxisZ.z = cameraPosition.z - objectPosition.z
        // Subtracting the projection leaves only the part of the camera offset that is
        // perpendicular to the direction; for example offset (3,4,0) and direction (1,0,0) give
        // dot 3 and target (0,4,0), then (0,1,0).
        val dot = targetAxisZ.x * objectDirection.x + targetAxisZ.y * objectDirection.y + targetAxisZ.z * objectDirection.z
        targetAxisZ.x -= dot * objectDirection.x
        targetAxisZ.y -= dot * objectDirection.y
        targetAxisZ.z -= dot * objectDirection.z
        axisLength = sqrt(targetAxisZ.x * targetAxisZ.x + targetAxisZ.y * targetAxisZ.y + targetAxisZ.z * targetAxisZ.z)
        // The length is zero only when the camera lies on the direction line; y and z are already
        // zero, so the target becomes (1,0,0).
        if (axisLength == 0.0f) {
            targetAxisZ.x = 1.0f
        } else {
            val s = 1.0f / axisLength
            targetAxisZ.x *= s
            targetAxisZ.y *= s
            targetAxisZ.z *= s
        }
        // Rotating Z by matrix1 gives the plane's current normal, which is perpendicular to
        // objectDirection just as the target is.
        objectAxis.x = matrix1.m00 * Vector3.Z_AXIS.x + matrix1.m01 * Vector3.Z_AXIS.y + matrix1.m02 * Vector3.Z_AXIS.z
        objectAxis.y = matrix1.m10 * Vector3.Z_AXIS.x + matrix1.m11 * Vector3.Z_AXIS.y + matrix1.m12 * Vector3.Z_AXIS.z
        objectAxis.z = matrix1.m20 * Vector3.Z_AXIS.x + matrix1.m21 * Vector3.Z_AXIS.y + matrix1.m22 * Vector3.Z_AXIS.z
        // Clamping stops rounding from pushing the value outside acos's domain, where it would
        // return NaN.
        val cos = (objectAxis.x * targetAxisZ.x + objectAxis.y * targetAxisZ.y + objectAxis.z * targetAxisZ.z).coerceIn(-1.0f, 1.0f)
        axis2.x = objectAxis.y * targetAxisZ.z - objectAxis.z * targetAxisZ.y
        axis2.y = objectAxis.z * targetAxisZ.x - objectAxis.x * targetAxisZ.z
        axis2.z = objectAxis.x * targetAxisZ.y - objectAxis.y * targetAxisZ.x
        axisLength = sqrt(axis2.x * axis2.x + axis2.y * axis2.y + axis2.z * axis2.z)
        // For parallel or opposite vectors the cross product vanishes, so the fallback axis is
        // (1,0,0); cos -1 then turns π about it.
        if (axisLength == 0.0f) {
            axis2.x = 1.0f
        } else {
            val s = 1.0f / axisLength
            axis2.x *= s
            axis2.y *= s
            axis2.z *= s
        }
        matrix2.init(axis2, acos(cos))
        matrix1.append(matrix2)
        matrix1.getEulerAngles(eulerAngles)
        obj.setRotation(eulerAngles)
        obj.setPosition(objectPosition)
    }

    fun calculateAlphaForObject(obj: Object3D, cameraPosition: Vector3, axis: Vector3, across: Boolean, pow: Float, range: Float) {
        var dx = cameraPosition.x - obj.x
        var dy = cameraPosition.y - obj.y
        var dz = cameraPosition.z - obj.z
        val l = sqrt(dx * dx + dy * dy + dz * dz)
        dx /= l
        dy /= l
        dz /= l
        // The value is the absolute cosine between the unit view vector and axis, so it lies in
        // [0,1] when axis has unit length.
        var angle = abs(dx * axis.x + dy * axis.y + dz * axis.z)
        if (across) {
            angle = 1 - angle
        }
        // Example: value 0.5, pow 2 and range 0.5 give 1 - 0.25/0.5 = 0.5; results below zero are
        // clamped to 0.
        obj.alpha = 1 - angle.toDouble().pow(pow.toDouble()).toFloat() / range
        if (obj.alpha < 0) {
            obj.alpha = 0.0f
        }
    }

}
