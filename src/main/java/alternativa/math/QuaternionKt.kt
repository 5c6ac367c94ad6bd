@file:JvmName("QuaternionKt")

package alternativa.math

/**
 * Creates a new quaternion with the result of initialization to angle-axis.
 * @param axis The rotation axis.
 * @param angle The rotation angle (in radians).
 */
fun quaternionFromAxisAngle(axis: Vector3, angle: Float): Quaternion {
    // Allocates a new quaternion on each call. The axis must be nonzero.
    return Quaternion().apply {
        initFromAxisAngle(axis, angle)
    }
}

/**
 * Creates a new quaternion with the result of initialization to angle-axis.
 * @param x The x component of the rotation axis.
 * @param y The y component of the rotation axis.
 * @param z The z component of the rotation axis.
 * @param angle The rotation angle (in radians).
 */
fun quaternionFromAxisAngle(x: Float, y: Float, z: Float, angle: Float): Quaternion {
    // Allocates on each call. The axis must be nonzero.
    return Quaternion().apply {
        initFromAxisAngle(x, y, z, angle)
    }
}


/**
 * Stores the Euler angles of q in this vector.
 */
fun Vector3.setEulerAngles(q: Quaternion) {
    // All three components of this vector are overwritten.
    q.getEulerAngles(this)
}
