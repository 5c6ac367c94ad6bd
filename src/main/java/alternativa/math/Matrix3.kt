/*
 * A mutable 3×3 float matrix for rotations and linear maps, held as nine public fields that
 * default to identity and changed in place by every builder and arithmetic method, most of which
 * return this for chaining. Vectors are columns, so transform computes M·v. Columns double as
 * basis axes: the xx…zz getters, getAxis and setAxis all treat column 0 as X, column 1 as Y and
 * column 2 as Z. initFromDirection builds its axes in companion scratch vectors shared by every
 * instance, then copies them in through setAxis.
 */
package alternativa.math

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * mRC is row R, column C, and the default arguments form the identity.
 */
class Matrix3 constructor(var m00: Float = 1f,
                          var m01: Float = 0f,
                          var m02: Float = 0f,

                          var m10: Float = 0f,
                          var m11: Float = 1f,
                          var m12: Float = 0f,

                          var m20: Float = 0f,
                          var m21: Float = 0f,
                          var m22: Float = 1f) {

	/**
	 * The getters read by column, so xx, xy, xz are column 0 (X axis) and xy returns m10, not m01.
	 */
	val xx: Float
		get() = m00

	val xy: Float
		get() = m10

	val xz: Float
		get() = m20

	val yx: Float
		get() = m01

	val yy: Float
		get() = m11

	val yz: Float
		get() = m21

	val zx: Float
		get() = m02

	val zy: Float
		get() = m12

	val zz: Float
		get() = m22

	fun init(m: Matrix3): Matrix3 {
		this.m00 = m.m00; this.m01 = m.m01; this.m02 = m.m02
		this.m10 = m.m10; this.m11 = m.m11; this.m12 = m.m12
		this.m20 = m.m20; this.m21 = m.m21; this.m22 = m.m22
		return this
	}

	/**
	 * Takes only m00..m22 of the Matrix4 and, unlike the Matrix3 overload, returns nothing.
	 */
	fun init(m: Matrix4) {
		this.m00 = m.m00; this.m01 = m.m01; this.m02 = m.m02
		this.m10 = m.m10; this.m11 = m.m11; this.m12 = m.m12
		this.m20 = m.m20; this.m21 = m.m21; this.m22 = m.m22
	}

	/**
	 * Builds Rz·Ry·Rx from radians, so a vector turns about X first, then Y, then Z, and
	 * getEulerAngles reverses it. Example: rx = ry = 0, rz = π/2 gives m00 = 0, m10 = 1, m01 = −1,
	 * m11 = 0, taking X onto Y.
	 */
	fun init(rx: Float, ry: Float, rz: Float): Matrix3 {
		val cosX = cos(rx.toDouble()).toFloat()
		val sinX = sin(rx.toDouble()).toFloat()
		val cosY = cos(ry.toDouble()).toFloat()
		val sinY = sin(ry.toDouble()).toFloat()
		val cosZ = cos(rz.toDouble()).toFloat()
		val sinZ = sin(rz.toDouble()).toFloat()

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

		return this
	}

	/**
	 * Axis-angle rotation: entry (i,j) is a_i·a_j·(1−cos), plus cos on the diagonal and ±sin·a_k
	 * off it. The axis is used as given, so the result is a pure rotation only for a unit axis.
	 */
	fun init(axis: Vector3, angle: Float) {
		val cosA = cos(angle.toDouble()).toFloat()
		val sinA = sin(angle.toDouble()).toFloat()
		val oneMinusCos = 1 - cosA

		val x: Float = axis.x
		val y: Float = axis.y
		val z: Float = axis.z

		this.m00 = x * (oneMinusCos * x) + cosA
		this.m10 = y * (oneMinusCos * x) + sinA * z
		this.m20 = z * (oneMinusCos * x) - sinA * y

		this.m01 = y * (oneMinusCos * x) - sinA * z
		this.m11 = y * (oneMinusCos * y) + cosA
		this.m21 = z * (oneMinusCos * y) + sinA * x

		this.m02 = z * (oneMinusCos * x) + sinA * y
		this.m12 = z * (oneMinusCos * y) - sinA * x
		this.m22 = z * (oneMinusCos * z) + cosA
	}

	// Builds an orthonormal basis whose Y axis points along the given direction.
	fun initFromDirection(direction: Vector3) {
		// Loads direction into the shared yAxis and normalizes it. Example: (0, 3, 4) has length 5
		// and becomes (0, 0.6, 0.8). A zero vector gets x = 1 and becomes (1, 0, 0).
		val vector = yAxis.init(direction)
		val lengthSqr: Float = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
		if (lengthSqr == .0f) {
			vector.x = 1f
		} else {
			val length = 1f / sqrt(lengthSqr.toDouble()).toFloat()
			vector.x *= length
			vector.y *= length
			vector.z *= length
		}

		val xAxis = xAxis
		val yAxis = yAxis
		val zAxis = zAxis

		// Crossing Y with a nearly parallel vector would give a tiny, unstable result, so when
		// |Y·X_AXIS| is below 0.9 Z is X_AXIS × Y, otherwise Y × Y_AXIS. Either way Z is
		// perpendicular to Y.
		val yDotX = yAxis.x * Vector3.X_AXIS.x + yAxis.y * Vector3.X_AXIS.y + yAxis.z * Vector3.X_AXIS.z
		if (yDotX < 0.9 && yDotX > -0.9) {
			zAxis.x = Vector3.X_AXIS.y * yAxis.z - Vector3.X_AXIS.z * yAxis.y
			zAxis.y = Vector3.X_AXIS.z * yAxis.x - Vector3.X_AXIS.x * yAxis.z
			zAxis.z = Vector3.X_AXIS.x * yAxis.y - Vector3.X_AXIS.y * yAxis.x
		} else {
			zAxis.x = yAxis.y * Vector3.Y_AXIS.z - yAxis.z * Vector3.Y_AXIS.y
			zAxis.y = yAxis.z * Vector3.Y_AXIS.x - yAxis.x * Vector3.Y_AXIS.z
			zAxis.z = yAxis.x * Vector3.Y_AXIS.y - yAxis.y * Vector3.Y_AXIS.x
		}

		// index first holds Z's squared length, then its reciprocal square root, with the same
		// zero fallback as Y.
		var index = zAxis.x * zAxis.x + zAxis.y * zAxis.y + zAxis.z * zAxis.z
		if (index == 0f) {
			zAxis.x = 1f
		} else {
			index = 1f / sqrt(index.toDouble()).toFloat()
			zAxis.x *= index
			zAxis.y *= index
			zAxis.z *= index
		}

		// X = Y × Z completes a right-handed basis. With Y and Z unit and perpendicular it is
		// already near unit length, so normalizing only trims rounding.
		xAxis.x = yAxis.y * zAxis.z - yAxis.z * zAxis.y
		xAxis.y = yAxis.z * zAxis.x - yAxis.x * zAxis.z
		xAxis.z = yAxis.x * zAxis.y - yAxis.y * zAxis.x

		index = xAxis.x * xAxis.x + xAxis.y * xAxis.y + xAxis.z * xAxis.z
		if (index.toDouble() == 0.0) {
			xAxis.x = 1f
		} else {
			index = 1f / sqrt(index.toDouble()).toFloat()
			xAxis.x *= index
			xAxis.y *= index
			xAxis.z *= index
		}

		setAxis(xAxis, yAxis, zAxis)
	}

	fun toIdentity(): Matrix3 {
		m00 = 1f; m10 = 0f; m20 = 0f
		m01 = 0f; m11 = 1f; m21 = 0f
		m02 = 0f; m12 = 0f; m22 = 1f
		return this
	}

	/**
	 * Each new entry is a 2×2 cofactor of the saved old entries times 1/det, so every old value is
	 * copied before any field is written. A singular matrix makes the division give infinity, and
	 * the entries turn infinite or NaN.
	 */
	fun invert(): Matrix3 {
		val m00p: Float = m00
		val m01p: Float = m01
		val m02p: Float = m02
		val m10p: Float = m10
		val m11p: Float = m11
		val m12p: Float = m12
		val m20p: Float = m20
		val m21p: Float = m21
		val m22p: Float = m22
		// Reciprocal of the determinant
		val determinant = 1 / (m01p * m12p * m20p - m02p * m11p * m20p + m02p * m10p * m21p - m00p * m12p * m21p - m01p * m10p * m22p + m00p * m11p * m22p)
		m00 = (m11p * m22p - m12p * m21p) * determinant
		m01 = (m02p * m21p - m01p * m22p) * determinant
		m02 = (m01p * m12p - m02p * m11p) * determinant
		m10 = (m12p * m20p - m10p * m22p) * determinant
		m11 = (m00p * m22p - m02p * m20p) * determinant
		m12 = (m02p * m10p - m00p * m12p) * determinant
		m20 = (m10p * m21p - m11p * m20p) * determinant
		m21 = (m01p * m20p - m00p * m21p) * determinant
		m22 = (m00p * m11p - m01p * m10p) * determinant

		return this
	}

	/**
	 * Sets this = m · this, so with column vectors this matrix's transform applies first and m's
	 * after. Only this matrix's old entries are copied and m is read live, so m must be a
	 * different instance.
	 */
	fun append(m: Matrix3): Matrix3 {
		val m00p: Float = m00
		val m01p: Float = m01
		val m02p: Float = m02
		val m10p: Float = m10
		val m11p: Float = m11
		val m12p: Float = m12
		val m20p: Float = m20
		val m21p: Float = m21
		val m22p: Float = m22
		m00 = m.m00 * m00p + m.m01 * m10p + m.m02 * m20p
		m01 = m.m00 * m01p + m.m01 * m11p + m.m02 * m21p
		m02 = m.m00 * m02p + m.m01 * m12p + m.m02 * m22p
		m10 = m.m10 * m00p + m.m11 * m10p + m.m12 * m20p
		m11 = m.m10 * m01p + m.m11 * m11p + m.m12 * m21p
		m12 = m.m10 * m02p + m.m11 * m12p + m.m12 * m22p
		m20 = m.m20 * m00p + m.m21 * m10p + m.m22 * m20p
		m21 = m.m20 * m01p + m.m21 * m11p + m.m22 * m21p
		m22 = m.m20 * m02p + m.m21 * m12p + m.m22 * m22p

		return this
	}

	/**
	 * Sets this = this · m, so m acts on a vector before this matrix does. The same rule holds: m
	 * must not be this.
	 */
	fun prepend(m: Matrix3): Matrix3 {
		val m00p: Float = m00
		val m01p: Float = m01
		val m02p: Float = m02
		val m10p: Float = m10
		val m11p: Float = m11
		val m12p: Float = m12
		val m20p: Float = m20
		val m21p: Float = m21
		val m22p: Float = m22
		m00 = m.m00 * m00p + m.m10 * m01p + m.m20 * m02p
		m01 = m.m01 * m00p + m.m11 * m01p + m.m21 * m02p
		m02 = m.m02 * m00p + m.m12 * m01p + m.m22 * m02p
		m10 = m.m00 * m10p + m.m10 * m11p + m.m20 * m12p
		m11 = m.m01 * m10p + m.m11 * m11p + m.m21 * m12p
		m12 = m.m02 * m10p + m.m12 * m11p + m.m22 * m12p
		m20 = m.m00 * m20p + m.m10 * m21p + m.m20 * m22p
		m21 = m.m01 * m20p + m.m11 * m21p + m.m21 * m22p
		m22 = m.m02 * m20p + m.m12 * m21p + m.m22 * m22p

		return this
	}

	/**
	 * Sets this = this · mᵀ by dotting old rows of this with rows of m. For a rotation m this
	 * multiplies by its inverse without calling invert.
	 */
	fun prependTransposed(m: Matrix3): Matrix3 {
		val m00p: Float = m00
		val m01p: Float = m01
		val m02p: Float = m02
		val m10p: Float = m10
		val m11p: Float = m11
		val m12p: Float = m12
		val m20p: Float = m20
		val m21p: Float = m21
		val m22p: Float = m22
		m00 = m.m00 * m00p + m.m01 * m01p + m.m02 * m02p
		m01 = m.m10 * m00p + m.m11 * m01p + m.m12 * m02p
		m02 = m.m20 * m00p + m.m21 * m01p + m.m22 * m02p
		m10 = m.m00 * m10p + m.m01 * m11p + m.m02 * m12p
		m11 = m.m10 * m10p + m.m11 * m11p + m.m12 * m12p
		m12 = m.m20 * m10p + m.m21 * m11p + m.m22 * m12p
		m20 = m.m00 * m20p + m.m01 * m21p + m.m02 * m22p
		m21 = m.m10 * m20p + m.m11 * m21p + m.m12 * m22p
		m22 = m.m20 * m20p + m.m21 * m21p + m.m22 * m22p

		return this
	}

	fun add(m: Matrix3): Matrix3 {
		m00 += m.m00; m01 += m.m01; m02 += m.m02
		m10 += m.m10; m11 += m.m11; m12 += m.m12
		m20 += m.m20; m21 += m.m21; m22 += m.m22

		return this
	}

	fun subtract(m: Matrix3): Matrix3 {
		m00 -= m.m00; m01 -= m.m01; m02 -= m.m02
		m10 -= m.m10; m11 -= m.m11; m12 -= m.m12
		m20 -= m.m20; m21 -= m.m21; m22 -= m.m22

		return this
	}

	/**
	 * For a rotation matrix the transpose is its inverse.
	 */
	fun transpose(): Matrix3 {
		var tmp = m01; m01 = m10; m10 = tmp
		tmp = m02; m02 = m20; m20 = tmp
		tmp = m12; m12 = m21; m21 = tmp

		return this
	}

	/**
	 * vout.x is written before vin.y and vin.z are read, so vin and vout must be different
	 * objects. The extension transform(v) covers the in-place case.
	 */
	fun transform(vin: Vector3, vout: Vector3) {
		vout.x = m00 * vin.x + m01 * vin.y + m02 * vin.z
		vout.y = m10 * vin.x + m11 * vin.y + m12 * vin.z
		vout.z = m20 * vin.x + m21 * vin.y + m22 * vin.z
	}

	/**
	 * Computes Mᵀ·vin, which applies the inverse of a rotation. vin and vout must differ here too.
	 */
	fun transformTransposed(vin: Vector3, vout: Vector3) {
		vout.x = m00 * vin.x + m10 * vin.y + m20 * vin.z
		vout.y = m01 * vin.x + m11 * vin.y + m21 * vin.z
		vout.z = m02 * vin.x + m12 * vin.y + m22 * vin.z
	}

	/**
	 * Dots v with column 2 (the Z axis), the same as the z of transformTransposed's result.
	 */
	fun zDot(v: Vector3): Float {
		return m02 * v.x + m12 * v.y + m22 * v.z
	}

	/**
	 * Fills the cross-product matrix of v, so transform(w, out) yields v × w. Its diagonal is zero
	 * and its transpose is its negation.
	 */
	fun createSkewSymmetric(v: Vector3): Matrix3 {
		m00 = 0f; m01 = -v.z; m02 = v.y
		m10 = v.z; m11 = 0f; m12 = -v.x
		m20 = -v.y; m21 = v.x; m22 = 0f

		return this
	}

	public fun clone(): Matrix3 {
		return Matrix3(m00, m01, m02, m10, m11, m12, m20, m21, m22)
	}

	override fun toString(): String {
		return "Matrix3 ($m00, $m01, $m02), ($m10, $m11, $m12), ($m20, $m21, $m22)"
	}

	/**
	 * m20 = −sin(ry), so ry = −asin(m20) lies in [−π/2, π/2]. rx and rz come from atan2 of entries
	 * whose cos(ry) factors cancel.
	 */
	fun getEulerAngles(angles: Vector3) {
		if (-1 < m20 && m20 < 1) {
			angles.x = atan2(m21.toDouble(), m22.toDouble()).toFloat()
			angles.y = -asin(m20.toDouble()).toFloat()
			angles.z = atan2(m10.toDouble(), m00.toDouble()).toFloat()
		} else {
			// At m20 = ±1 only a combination of rx and rz is fixed, so rx is set to 0. m20 ≤ −1
			// gives ry = π/2, otherwise −π/2. With rx = 0, m01 = −sin(rz) and m11 = cos(rz), hence
			// rz = atan2(−m01, m11).
			angles.x = .0f
			angles.y = (if (this.m20 <= -1) 1.5707963267948966 * 2 else -Math.PI).toFloat() * 0.5f
			angles.z = atan2((-m01).toDouble(), m11.toDouble()).toFloat()
		}
	}

	/**
	 * Right, forward and up are columns 0, 1 and 2.
	 */
	fun getRight(axis: Vector3) {
		getAxis(0, axis)
	}

	fun getForward(axis: Vector3) {
		getAxis(1, axis)
	}

	fun getUp(axis: Vector3) {
		getAxis(2, axis)
	}

	/**
	 * An index other than 0, 1 or 2 leaves result untouched.
	 */
	fun getAxis(index: Int, result: Vector3) {
		when (index) {
			0 -> {
				result.init(m00, m10, m20)
			}
			1 -> {
				result.init(m01, m11, m21)
			}
			2 -> {
				result.init(m02, m12, m22)
			}
		}
	}

	/**
	 * Writes each vector as a column, mirroring getAxis.
	 */
	fun setAxis(xAxis: Vector3, yAxis: Vector3, zAxis: Vector3) {
		m00 = xAxis.x
		m01 = yAxis.x
		m02 = zAxis.x

		m10 = xAxis.y
		m11 = yAxis.y
		m12 = zAxis.y

		m20 = xAxis.z
		m21 = yAxis.z
		m22 = zAxis.z
	}

	companion object {
		/**
		 * Scratch storage used only by initFromDirection and shared across all instances.
		 */
		private val xAxis = Vector3()
		private val yAxis = Vector3()
		private val zAxis = Vector3()

		/**
		 * ZERO and IDENTITY are ordinary mutable matrices, so an in-place call on them alters them
		 * for every user. Copy them with clone() or init(m) first.
		 */
		val ZERO = Matrix3(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

		val IDENTITY = Matrix3()
	}
}
