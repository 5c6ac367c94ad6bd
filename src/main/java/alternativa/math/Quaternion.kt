package alternativa.math

import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Quaternion.
 */
class Quaternion(
    /**
     * The first component of the quaternion.
     */
    var w: Float = 1f,

    /**
     * The x component of the quaternion.
     */
    var x: Float = 0f,

    /**
     * The y component of the quaternion.
     */
    var y: Float = 0f,

    /**
     * The z component of the quaternion.
     */
    var z: Float = 0f){
    /**
     * Shared by every instance. init(Matrix4) overwrites vec and fromEulerAngles overwrites tmpq,
     * so those calls must not run at the same time on different threads.
     */
    companion object {

        /**
         * @private
         */
        @JvmStatic
        private val vec = Vector3()

        @JvmStatic
        private val tmpq = Quaternion()

    }


    /**
     * Initializes the components of a quaternion with the specified values.
     *
     * @param w The first component of the quaternion.
     * @param x The x component of the quaternion.
     * @param y The y component of the quaternion.
     * @param z The z component of the quaternion.
     */
    fun init(w: Double, x: Double, y: Double, z: Double): Quaternion {
        // Each Double is narrowed to Float, so precision beyond Float is lost.
        this.w = w.toFloat()
        this.x = x.toFloat()
        this.y = y.toFloat()
        this.z = z.toFloat()
        return this
    }

    /**
     * Initializes the components of a quaternion with the specified values.
     *
     * @param w The first component of the quaternion.
     * @param x The x component of the quaternion.
     * @param y The y component of the quaternion.
     * @param z The z component of the quaternion.
     */
    fun init(w: Float = 1f, x: Float = 0f, y: Float = 0f, z: Float = 0f): Quaternion {
        this.w = w
        this.x = x
        this.y = y
        this.z = z
        return this
    }

    /**
     * Initializes the components of a quaternion from another quaternion.
     *
     * @param q A quaternion.
     */
    fun init(q: Quaternion): Quaternion {
        this.w = q.w
        this.x = q.x
        this.y = q.y
        this.z = q.z
        return this
    }

    /**
     * Initializes the components of a quaternion from matrix.
     *
     * @param m A matrix.
     */
    fun init(m: Matrix4): Quaternion {
        // Converts via Euler angles held in the shared vec rather than reading the matrix entries
        // directly.
        m.getRotation(vec)
        fromEulerAngles(vec)
        return this
    }

    /**
     * Initializes the components of a quaternion from the specified angle-axis rotation representation.
     *
     * @param axis The rotation axis.
     * @param angle The rotation angle (in radians).
     */
    fun initFromAxisAngle(axis: Vector3, angle: Float): Quaternion {
        val halfAngle = 0.5f * angle
        val sin = sin(halfAngle.toDouble()).toFloat()
        w = cos(halfAngle.toDouble()).toFloat()
        // The axis need not be unit length, because dividing by its length normalizes it. It must
        // be nonzero. Example: axis (0,0,2) with angle PI gives w≈0 and z=1.
        val l = sin / sqrt((axis.x * axis.x + axis.y * axis.y + axis.z * axis.z).toDouble()).toFloat()
        x = l * axis.x
        y = l * axis.y
        z = l * axis.z
        return this
    }

    /**
     * Initializes the components of a quaternion from the specified angle-axis rotation representation.
     *
     * @param x The x component of the rotation axis.
     * @param y The y component of the rotation axis.
     * @param z The z component of the rotation axis.
     * @param angle The rotation angle (in radians).
     */
    fun initFromAxisAngle(x: Float, y: Float, z: Float, angle: Float): Quaternion {
        val halfAngle = 0.5f * angle
        val sin = sin(halfAngle.toDouble()).toFloat()
        w = cos(halfAngle.toDouble()).toFloat()
        // The same rule applies here: a nonzero axis of any length.
        val l = sin / sqrt((x * x + y * y + z * z).toDouble()).toFloat()
        this.x = l * x
        this.y = l * y
        this.z = l * z
        return this
    }

    /**
     * Normalizes the quaternion.
     */
    fun normalize(): Quaternion {
        val d = w * w + x * x + y * y + z * z
        // A zero quaternion, which has no direction, becomes the identity.
        if (d == 0f) {
            w = 1f
        } else {
            val l = 1f / sqrt(d.toDouble()).toFloat()
            w *= l
            x *= l
            y *= l
            z *= l
        }
        return this
    }

    /**
     * Appends q to the quaternion (this = q * this).
     *
     * @param q Appended quaternion.
     */
    fun append(q: Quaternion): Quaternion {
        // The old components are copied first because every output line reads all four of them.
        val qw = w
        val qx = x
        val qy = y
        val qz = z
        w = q.w * qw - q.x * qx - q.y * qy - q.z * qz
        x = q.w * qx + q.x * qw + q.y * qz - q.z * qy
        y = q.w * qy + q.y * qw + q.z * qx - q.x * qz
        z = q.w * qz + q.z * qw + q.x * qy - q.y * qx
        return this
    }

    /**
     * Prepends q to the quaternion (this = this * q).
     *
     * @param q Prepended quaternion.
     */
    fun prepend(q: Quaternion): Quaternion {
        val qw = w
        val qx = x
        val qy = y
        val qz = z
        w = qw * q.w - qx * q.x - qy * q.y - qz * q.z
        x = qw * q.x + qx * q.w + qy * q.z - qz * q.y
        y = qw * q.y + qy * q.w + qz * q.x - qx * q.z
        z = qw * q.z + qz * q.w + qx * q.y - qy * q.x
        return this
    }

    /**
     * Rotates a quaternion by vector.
     *
     * @param v Rotation vector.
     */
    fun rotateByVector(v: Vector3): Quaternion {
        // Sets this = (0, v) * this, the product of a pure quaternion and this.
        val qw = w
        val qx = x
        val qy = y
        val qz = z
        w = -v.x * qx - v.y * qy - v.z * qz
        x = v.x * qw + v.y * qz - v.z * qy
        y = v.y * qw + v.z * qx - v.x * qz
        z = v.z * qw + v.x * qy - v.y * qx
        return this
    }

    /**
     * Integrates the angular velocity over dt and normalizes the result.
     */
    fun rotate(angularVelocity: Vector3, dt: Float): Quaternion {
        // First-order step q += 0.5 * (0, angularVelocity * dt) * q. The sum drifts off unit
        // length, so it is renormalized below.
        val wx = angularVelocity.x * dt
        val wy = angularVelocity.y * dt
        val wz = angularVelocity.z * dt
        val qx = x
        val qy = y
        val qz = z
        val qw = w
        w += .5f * (-qx * wx - qy * wy - qz * wz)
        x += .5f * (qw * wx + qz * wy - qy * wz)
        y += .5f * (qw * wy + qx * wz - qz * wx)
        z += .5f * (qw * wz + qy * wx - qx * wy)
        val d = w * w + x * x + y * y + z * z
        if (d == 0f) {
            w = 1f
        } else {
            val l = 1f / sqrt(d.toDouble()).toFloat()
            w *= l
            x *= l
            y *= l
            z *= l
        }
        return this
    }

    /**
     * Forms a rotation matrix from a quaternion.
     *
     * @param m Resulting matrix.
     */
    fun toMatrix3(m: Matrix3): Quaternion {
        // The 1 - 2(..) diagonal terms are a rotation only for a unit quaternion. For example, the
        // identity (1,0,0,0) gives the identity matrix.
        val xx = 2f * x * x
        val yy = 2f * y * y
        val zz = 2f * z * z
        val xy = 2f * x * y
        val yz = 2f * y * z
        val zx = 2f * z * x
        val xw = 2f * w * x
        val yw = 2f * w * y
        val zw = 2f * w * z
        m.m00 = 1f - yy - zz
        m.m01 = xy - zw
        m.m02 = zx + yw
        m.m10 = xy + zw
        m.m11 = 1f - xx - zz
        m.m12 = yz - xw
        m.m20 = zx - yw
        m.m21 = yz + xw
        m.m22 = 1f - xx - yy
        return this
    }

    /**
     * Get Y axis of matrix composed from a quaternion.
     *
     * @param outAxis Y axis.
     */
    fun getYAxis(outAxis: Vector3) {
        // This is column 1 of the matrix built by toMatrix3.
        outAxis.x = 2f * x * y - 2f * w * z
        outAxis.y = 1f - 2f * x * x - 2f * z * z
        outAxis.z = 2f * y * z + 2f * w * x
    }

    /**
     * Get Z axis of matrix composed from a quaternion.
     *
     * @param outAxis Z axis.
     */
    fun getZAxis(outAxis: Vector3) {
        // This is column 2 of the matrix built by toMatrix3.
        outAxis.x = 2f * x * z + 2f * w * y
        outAxis.y = 2f * y * z - 2f * w * x
        outAxis.z = 1f - 2f * x * x - 2f * y * y
    }

    /**
     * Forms a rotation matrix from a quaternion.
     *
     * @param m Resulting matrix.
     */
    fun toMatrix4(m: Matrix4): Quaternion {
        // Only the 3x3 rotation entries are written. All other entries of m keep their values.
        val xx = 2f * x * x
        val yy = 2f * y * y
        val zz = 2f * z * z
        val xy = 2f * x * y
        val yz = 2f * y * z
        val zx = 2f * z * x
        val xw = 2f * w * x
        val yw = 2f * w * y
        val zw = 2f * w * z
        m.m00 = 1f - yy - zz
        m.m01 = xy - zw
        m.m02 = zx + yw
        m.m10 = xy + zw
        m.m11 = 1f - xx - zz
        m.m12 = yz - xw
        m.m20 = zx - yw
        m.m21 = yz + xw
        m.m22 = 1f - xx - yy
        return this
    }

    /**
     * Length of the quaternion.
     */
    fun length(): Float {
        return sqrt(w * w + x * x + y * y + z * z)
    }

    /**
     * Squared length of the quaternion.
     */
    fun squaredLength(): Float {
        return w * w + x * x + y * y + z * z
    }

    /**
     * Retrieves the axis-angle rotation representation of the quaternion.
     *
     * @param v An arbitrary vector to receive a axis-angle representation.
     * @return The axis-angle representation.
     */
    fun toAxisVector(v: Vector3?): Vector3 {
        // The receiver itself is normalized when w is out of range.
        if (w < -1 || w > 1) normalize()
        // The result is the axis scaled by the angle. Example: w=0.7071, x=0.7071 gives x = PI/2.
        // Inside apply, bare x/y/z refer to the vector.
        return (v ?: Vector3()).apply {
            when {
                // For |w| == 1 (no rotation), or NaN, the result is the zero vector. This branch
                // also keeps 1 - w*w away from zero.
                w > -1 && w < 1 -> {
                    if (w == 0f) {
                        x = this@Quaternion.x * PI.toFloat()
                        y = this@Quaternion.y * PI.toFloat()
                        z = this@Quaternion.z * PI.toFloat()
                    } else {
                        val angle = 2f * acos(w.toDouble()).toFloat()
                        val l = 1f / sqrt((1f - w * w).toDouble()).toFloat()
                        x = this@Quaternion.x * l * angle
                        y = this@Quaternion.y * l * angle
                        z = this@Quaternion.z * l * angle
                    }
                }
                else -> {
                    x = 0f
                    y = 0f
                    z = 0f
                }
            }
        }
    }

    /**
     * Retrieves the Euler angles of the rotation represented by the quaternion.
     *
     * @return The Euler angles of the rotation matrix.
     */
    fun getEulerAngles(eulerAngles: Vector3 = Vector3()): Vector3 {
        // Only the matrix entries needed for the angles are built. The identity quaternion gives
        // (0,0,0).
        val yy2 = 2f * y * y
        val zz2 = 2f * z * z
        val xy2 = 2f * x * y
        val wz2 = 2f * w * z
        val m00 = 1f - yy2 - zz2
        val m01 = xy2 - wz2
        val xx2 = 2f * x * x
        val m10 = xy2 + wz2
        val m11 = 1f - xx2 - zz2
        val m20 = 2f * z * x - 2f * w * y
        val m21 = 2f * y * z + 2f * w * x
        val m22 = 1f - xx2 - yy2
        // The test is written as a negation so that NaN also takes this branch. When |m20| >= 1
        // (gimbal lock), x is fixed at 0 and y is ±PI/2.
        if (!(m20 > -1 && m20 < 1)) {
            eulerAngles.x = 0f
            eulerAngles.y = (if (m20 <= -1) PI else -PI).toFloat()
            eulerAngles.y *= .5f
            eulerAngles.z = atan2(
                -m01.toDouble(),
                m11.toDouble()
            ).toFloat()
        } else {
            eulerAngles.x = atan2(
                m21.toDouble(),
                m22.toDouble()
            ).toFloat()
            eulerAngles.y = -asin(m20.toDouble()).toFloat()
            eulerAngles.z = atan2(
                m10.toDouble(),
                m00.toDouble()
            ).toFloat()
        }
        return eulerAngles
    }

    /**
     * Initializes the quaternion from Euler angles, rotating around the x, y and z axes in that order.
     *
     * @param x Angle around the x-axis.
     * @param y Angle around the y-axis.
     * @param z Angle around the z-axis.
     */
    fun fromEulerAngles(x: Float, y: Float, z: Float) {
        // The result is z * y * x, so x is applied first. Normalizing after each product limits
        // float drift.
        initFromAxisAngle(1.0f, 0.0f, 0.0f, x)
        tmpq.initFromAxisAngle(0.0f, 1.0f, 0.0f, y)
        append(tmpq)
        normalize()
        tmpq.initFromAxisAngle(0.0f, 0.0f, 1.0f, z)
        append(tmpq)
        normalize()
    }

    /**
     * Initializes the quaternion from Euler angles.
     *
     * @param eulerAngles Euler angles.
     */
    fun fromEulerAngles(eulerAngles: Vector3) {
        fromEulerAngles(eulerAngles.x, eulerAngles.y, eulerAngles.z)
    }

    /**
     * Conjugate quaternion.
     */
    fun conjugate() {
        // For a unit quaternion this is the inverse rotation.
        x = -x
        y = -y
        z = -z
    }

    /**
     * Nlerp.
     *
     * @param q1 A quaternion.
     * @param q2 A quaternion.
     * @param t A value between 0 and 1 representing the interpolation value.
     */
    fun nlerp(q1: Quaternion, q2: Quaternion, t: Float): Quaternion {
        // Each component reads only its own inputs, so this may be q1 or q2. Example: identity and
        // (0,1,0,0) at t=0.5 give (0.7071,0.7071,0,0). A t outside 0..1 extrapolates.
        w = q1.w * (1f - t) + q2.w * t
        x = q1.x * (1f - t) + q2.x * t
        y = q1.y * (1f - t) + q2.y * t
        z = q1.z * (1f - t) + q2.z * t
        val d = w * w + x * x + y * y + z * z
        if (d == 0f) {
            w = 1f
        } else {
            val l = 1f / sqrt(d.toDouble()).toFloat()
            w *= l
            x *= l
            y *= l
            z *= l
        }
        return this
    }

    /**
     * Componentwise subtraction, not a rotation difference. The result is not unit length.
     */
    fun subtract(q: Quaternion): Quaternion {
        w -= q.w
        x -= q.x
        y -= q.y
        z -= q.z
        return this
    }

    /**
     * Stores q2 - q1 componentwise.
     */
    fun diff(q1: Quaternion, q2: Quaternion): Quaternion {
        w = q2.w - q1.w
        x = q2.x - q1.x
        y = q2.y - q1.y
        z = q2.z - q1.z
        return this
    }


    fun slerp(a: Quaternion, b: Quaternion, t: Float): Quaternion {

        // The dot product is read before anything is written, so this may be a or b.
        var cosHalfTheta = a.w * b.w + a.x * b.x + a.y * b.y + a.z * b.z
        var flip = 1f

        // Float rounding can push the dot product past ±1, where acos would return NaN.
        if (cosHalfTheta < -1) cosHalfTheta = -1f
        else if (cosHalfTheta > 1) cosHalfTheta = 1f

        // q and -q are the same rotation. Negating b takes the shorter arc.
        if (cosHalfTheta < 0) {
            flip = -1f
            cosHalfTheta = -cosHalfTheta
        }

        // Near-identical inputs make sinHalfTheta almost zero, so this case falls back to a
        // normalized linear blend.
        if (1f - cosHalfTheta < 0.001f) {
            val s = 1f - t
            w = a.w * s + b.w * t * flip
            x = a.x * s + b.x * t * flip
            y = a.y * s + b.y * t * flip
            z = a.z * s + b.z * t * flip
            normalize()

        } else {
            val halfTheta = acos(cosHalfTheta)
            val sinHalfTheta = sin(halfTheta)
            val ratioA = sin((1f - t) * halfTheta) / sinHalfTheta
            val ratioB = sin(t * halfTheta) / sinHalfTheta * flip

            // With unit a and b this stays unit length, so no normalize is needed.
            w = a.w * ratioA + b.w * ratioB
            x = a.x * ratioA + b.x * ratioB
            y = a.y * ratioA + b.y * ratioB
            z = a.z * ratioA + b.z * ratioB
        }
        return this
    }


    /**
     * Checks the quaternion for finiteness.
     */
    fun isFinite(): Boolean {
        // Returns false if any component is NaN or infinite.
        return !(w.isInfinite() || w.isNaN() || x.isInfinite() || x.isNaN() || y.isInfinite() || y.isNaN() || z.isInfinite() || z.isNaN())
    }

    fun clone(): Quaternion {
        // Returns a new, independent instance.
        return Quaternion(w, x, y, z)
    }

    /**
     * Generates a human-readable representation of the quaternion.
     */
    override fun toString(): String {
        return "Quaternion($w, $x, $y, $z)"
    }

}
