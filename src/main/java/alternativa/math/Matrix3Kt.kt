/*
 * Extensions that build a Matrix3 from a quaternion and rotate a Vector3 in place.
 */
@file:JvmName("Matrix3Kt")

package alternativa.math

/**
 * Expects a unit quaternion. Example: z = w = √½ yields m00 = 0, m10 = 1, a quarter turn.
 */
fun Matrix3.init(q: Quaternion) {
	val xx: Float = 2f * q.x * q.x
	val yy: Float = 2f * q.y * q.y
	val zz: Float = 2f * q.z * q.z
	val xy: Float = 2f * q.x * q.y
	val yz: Float = 2f * q.y * q.z
	val zx: Float = 2f * q.z * q.x
	val xw: Float = 2f * q.w * q.x
	val yw: Float = 2f * q.w * q.y
	val zw: Float = 2f * q.w * q.z
	m00 = 1f - yy - zz
	m01 = xy - zw
	m02 = zx + yw
	m10 = xy + zw
	m11 = 1f - xx - zz
	m12 = yz - xw
	m20 = zx - yw
	m21 = yz + xw
	m22 = 1f - xx - yy
}

/**
 * Copies the components first so v can be both input and output.
 */
fun Matrix3.transform(v: Vector3) {
	val x: Float = v.x
	val y: Float = v.y
	val z: Float = v.z
	v.x = m00 * x + m01 * y + m02 * z
	v.y = m10 * x + m11 * y + m12 * z
	v.z = m20 * x + m21 * y + m22 * z
}
