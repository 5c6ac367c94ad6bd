/*
 * Fills inverse inertia tensors for uniform solid boxes and for cylinders along z. Nonpositive
 * mass throws ArgumentError, and infinite mass leaves a zero matrix.
 */
package alternativa.physics

import alternativa.math.Matrix3
import alternativa.math.Vector3

object PhysicsUtils {

    fun setBoxInvInertia(mass: Float, halfSize: Vector3, result: Matrix3) {
        if (mass <= 0) throw ArgumentError()
        result.init(Matrix3.ZERO)
        if (mass == Float.POSITIVE_INFINITY) return
        val x2 = halfSize.x * halfSize.x
        val y2 = halfSize.y * halfSize.y
        val z2 = halfSize.z * halfSize.z
        // Box inertia about x is m(b²+c²)/3 for half sizes b and c, hence 3/(m(b²+c²)); with unit
        // mass and half sizes of 1 each diagonal entry is 1.5.
        result.m00 = 3 / ((y2 + z2) * mass)
        result.m11 = 3 / ((z2 + x2) * mass)
        result.m22 = 3 / (mass * (x2 + y2))
    }

    fun getCylinderInvInertia(mass: Float, r: Float, h: Float, result: Matrix3) {
        if (mass <= 0) throw ArgumentError()
        result.init(Matrix3.ZERO)
        if (mass == Float.POSITIVE_INFINITY) return
        // Transverse inertia is m(h²/12 + r²/4) and axial inertia about z is mr²/2; both are
        // inverted here.
        val radius2: Float = 1 / ((h * h / 12 + r * r / 4) * mass)
        result.m00 = radius2
        result.m11 = radius2
        result.m22 = 2 / (mass * r * r)
    }
}
