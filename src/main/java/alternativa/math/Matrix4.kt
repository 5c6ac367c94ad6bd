package alternativa.math

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Affine transform of three rows and four columns: the 3x3 rotation block m00..m22 followed by the
 * translation column m03, m13, m23. The implied fourth row is (0, 0, 0, 1). Entries are mRC, row
 * then column, and the basis axes are the columns, as in [Matrix3].
 */
class Matrix4 constructor(var m00: Float = 1f,
                          var m01: Float = 0f,
                          var m02: Float = 0f,
                          var m03: Float = 0f,

                          var m10: Float = 0f,
                          var m11: Float = 1f,
                          var m12: Float = 0f,
                          var m13: Float = 0f,

                          var m20: Float = 0f,
                          var m21: Float = 0f,
                          var m22: Float = 1f,
                          var m23: Float = 0f) {

    fun init(m: Matrix4): Matrix4 {
        m00 = m.m00; m01 = m.m01; m02 = m.m02; m03 = m.m03
        m10 = m.m10; m11 = m.m11; m12 = m.m12; m13 = m.m13
        m20 = m.m20; m21 = m.m21; m22 = m.m22; m23 = m.m23
        return this
    }

    /**
     * Translation (x, y, z) and the rotation Rz * Ry * Rx of [Matrix3.init], so X is applied first.
     */
    fun init(x: Float, y: Float, z: Float, rx: Float, ry: Float, rz: Float): Matrix4 {
        setRotation(rx, ry, rz)
        setPosition(x, y, z)
        return this
    }

    fun init(rotation: Matrix3, position: Vector3): Matrix4 {
        m00 = rotation.m00; m01 = rotation.m01; m02 = rotation.m02; m03 = position.x
        m10 = rotation.m10; m11 = rotation.m11; m12 = rotation.m12; m13 = position.y
        m20 = rotation.m20; m21 = rotation.m21; m22 = rotation.m22; m23 = position.z
        return this
    }

    /**
     * The orientation must be a unit quaternion.
     */
    fun init(orientation: Quaternion, position: Vector3): Matrix4 {
        orientation.toMatrix4(this)
        setPosition(position)
        return this
    }

    /**
     * Euler angles as in [init] with six floats.
     */
    fun init(position: Vector3, eulerAngles: Vector3): Matrix4 {
        return init(position.x, position.y, position.z, eulerAngles.x, eulerAngles.y, eulerAngles.z)
    }

    /**
     * The axes become the columns of the rotation block and the origin the translation.
     */
    fun init(xAxis: Vector3, yAxis: Vector3, zAxis: Vector3, origin: Vector3): Matrix4 {
        m00 = xAxis.x; m01 = yAxis.x; m02 = zAxis.x; m03 = origin.x
        m10 = xAxis.y; m11 = yAxis.y; m12 = zAxis.y; m13 = origin.y
        m20 = xAxis.z; m21 = yAxis.z; m22 = zAxis.z; m23 = origin.z
        return this
    }

    fun toIdentity(): Matrix4 {
        m00 = 1f; m01 = 0f; m02 = 0f; m03 = 0f
        m10 = 0f; m11 = 1f; m12 = 0f; m13 = 0f
        m20 = 0f; m21 = 0f; m22 = 1f; m23 = 0f
        return this
    }

    /**
     * Replaces the rotation block with Rz * Ry * Rx; the translation is kept.
     */
    fun setRotation(rx: Float, ry: Float, rz: Float) {
        val cosX = cos(rx)
        val sinX = sin(rx)
        val cosY = cos(ry)
        val sinY = sin(ry)
        val cosZ = cos(rz)
        val sinZ = sin(rz)

        val cosZsinY = cosZ * sinY
        val sinZsinY = sinZ * sinY

        m00 = cosZ * cosY
        m10 = sinZ * cosY
        m20 = -sinY

        m01 = cosZsinY * sinX - sinZ * cosX
        m11 = sinZsinY * sinX + cosZ * cosX
        m21 = sinX * cosY

        m02 = cosZsinY * cosX + sinZ * sinX
        m12 = sinZsinY * cosX - cosZ * sinX
        m22 = cosX * cosY
    }

    /**
     * Replaces the rotation block with a turn by angle about the unit axis; the translation is kept.
     */
    fun setRotation(axis: Vector3, angle: Float) {
        val cosA = cos(angle)
        val sinA = sin(angle)
        val oneMinusCos = 1 - cosA
        val x = axis.x
        val y = axis.y
        val z = axis.z

        m00 = x * x * oneMinusCos + cosA
        m10 = y * x * oneMinusCos + sinA * z
        m20 = z * x * oneMinusCos - sinA * y

        m01 = x * y * oneMinusCos - sinA * z
        m11 = y * y * oneMinusCos + cosA
        m21 = z * y * oneMinusCos + sinA * x

        m02 = x * z * oneMinusCos + sinA * y
        m12 = y * z * oneMinusCos - sinA * x
        m22 = z * z * oneMinusCos + cosA
    }

    fun setPosition(position: Vector3) {
        setPosition(position.x, position.y, position.z)
    }

    fun setPosition(x: Float, y: Float, z: Float) {
        m03 = x
        m13 = y
        m23 = z
    }

    /**
     * Index 0..2 gives the X, Y and Z axis (columns of the rotation block), 3 the translation. Any
     * other index leaves result unchanged.
     */
    fun getAxis(index: Int, result: Vector3) {
        when (index) {
            0 -> result.init(m00, m10, m20)
            1 -> result.init(m01, m11, m21)
            2 -> result.init(m02, m12, m22)
            3 -> result.init(m03, m13, m23)
        }
    }

    fun getPosition(result: Vector3) {
        getAxis(3, result)
    }

    fun getUp(result: Vector3) {
        getAxis(2, result)
    }

    /**
     * Euler angles of the rotation block, the inverse of [setRotation] with three angles. At m20 = ±1
     * (gimbal lock) x is fixed at 0 and all roll goes into z.
     */
    fun getRotation(angles: Vector3) {
        if (-1 < m20 && m20 < 1) {
            angles.x = atan2(m21, m22)
            angles.y = -asin(m20)
            angles.z = atan2(m10, m00)
        } else {
            angles.x = 0f
            angles.y = if (m20 <= -1) (Math.PI / 2).toFloat() else (-Math.PI / 2).toFloat()
            angles.z = atan2(-m01, m11)
        }
    }

    fun getRotation(result: Quaternion) {
        result.init(this)
    }

    /**
     * Sets this = m * this, so m is applied after the current transform.
     */
    fun append(m: Matrix4): Matrix4 {
        val m00p = m00; val m01p = m01; val m02p = m02; val m03p = m03
        val m10p = m10; val m11p = m11; val m12p = m12; val m13p = m13
        val m20p = m20; val m21p = m21; val m22p = m22; val m23p = m23
        m00 = m.m00 * m00p + m.m01 * m10p + m.m02 * m20p
        m01 = m.m00 * m01p + m.m01 * m11p + m.m02 * m21p
        m02 = m.m00 * m02p + m.m01 * m12p + m.m02 * m22p
        m03 = m.m00 * m03p + m.m01 * m13p + m.m02 * m23p + m.m03
        m10 = m.m10 * m00p + m.m11 * m10p + m.m12 * m20p
        m11 = m.m10 * m01p + m.m11 * m11p + m.m12 * m21p
        m12 = m.m10 * m02p + m.m11 * m12p + m.m12 * m22p
        m13 = m.m10 * m03p + m.m11 * m13p + m.m12 * m23p + m.m13
        m20 = m.m20 * m00p + m.m21 * m10p + m.m22 * m20p
        m21 = m.m20 * m01p + m.m21 * m11p + m.m22 * m21p
        m22 = m.m20 * m02p + m.m21 * m12p + m.m22 * m22p
        m23 = m.m20 * m03p + m.m21 * m13p + m.m22 * m23p + m.m23
        return this
    }

    /**
     * Sets this = this * m, so m is applied before the current transform: a local transform m
     * prepended to a parent's world transform gives the child's world transform.
     */
    fun prepend(m: Matrix4): Matrix4 {
        val m00p = m00; val m01p = m01; val m02p = m02
        val m10p = m10; val m11p = m11; val m12p = m12
        val m20p = m20; val m21p = m21; val m22p = m22
        m00 = m00p * m.m00 + m01p * m.m10 + m02p * m.m20
        m01 = m00p * m.m01 + m01p * m.m11 + m02p * m.m21
        m02 = m00p * m.m02 + m01p * m.m12 + m02p * m.m22
        m03 += m00p * m.m03 + m01p * m.m13 + m02p * m.m23
        m10 = m10p * m.m00 + m11p * m.m10 + m12p * m.m20
        m11 = m10p * m.m01 + m11p * m.m11 + m12p * m.m21
        m12 = m10p * m.m02 + m11p * m.m12 + m12p * m.m22
        m13 += m10p * m.m03 + m11p * m.m13 + m12p * m.m23
        m20 = m20p * m.m00 + m21p * m.m10 + m22p * m.m20
        m21 = m20p * m.m01 + m21p * m.m11 + m22p * m.m21
        m22 = m20p * m.m02 + m21p * m.m12 + m22p * m.m22
        m23 += m20p * m.m03 + m21p * m.m13 + m22p * m.m23
        return this
    }

    /**
     * Applies the rotation block only (v is a direction). v and result may be the same object.
     */
    fun transformVector(v: Vector3, result: Vector3) {
        val x = v.x
        val y = v.y
        val z = v.z
        result.x = m00 * x + m01 * y + m02 * z
        result.y = m10 * x + m11 * y + m12 * z
        result.z = m20 * x + m21 * y + m22 * z
    }

    /**
     * Applies the transposed rotation block, the inverse rotation when the block is orthonormal.
     * v and result may be the same object.
     */
    fun transformVectorInverseOrtho(v: Vector3, result: Vector3) {
        val x = v.x
        val y = v.y
        val z = v.z
        result.x = m00 * x + m10 * y + m20 * z
        result.y = m01 * x + m11 * y + m21 * z
        result.z = m02 * x + m12 * y + m22 * z
    }

    /**
     * Takes a world point into this transform's local space: removes the translation, then applies
     * the transposed rotation block. Exact only when the block is orthonormal.
     */
    fun transformInverseOrtho(point: Vector3, result: Vector3) {
        val x = point.x - m03
        val y = point.y - m13
        val z = point.z - m23
        result.x = m00 * x + m10 * y + m20 * z
        result.y = m01 * x + m11 * y + m21 * z
        result.z = m02 * x + m12 * y + m22 * z
    }
}
