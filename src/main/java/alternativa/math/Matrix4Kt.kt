/*
 * Transforms a Vector3 in place: upper 3×3 times v, plus m03, m13, m23.
 */
@file:JvmName("Matrix4Kt")

package alternativa.math

fun Matrix4.transform(v: Vector3) {
	val x: Float = v.x
	val y: Float = v.y
	val z: Float = v.z
	v.x = m00 * x + m01 * y + m02 * z + m03
	v.y = m10 * x + m11 * y + m12 * z + m13
	v.z = m20 * x + m21 * y + m22 * z + m23
}
