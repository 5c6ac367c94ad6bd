/*
 * A mutable 3D float vector whose methods overwrite the receiver in place and usually return it,
 * so calls chain, e.g. v.init(a).subtract(b).normalize(). Methods that take two vectors write into
 * the receiver instead of allocating, and sum, diff and interpolate work per component, so the
 * receiver may also be one of their arguments. The transform family reads matrix fields m00..m23
 * and treats m03, m13 and m23 as a translation where they are used. Distance, dot and length
 * queries return values and leave the vector unchanged.
 */
package alternativa.math

class Vector3(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f) {
    fun init(x: Float = 0f, y: Float = 0f, z: Float = 0f): Vector3 {
        this.x = x
        this.y = y
        this.z = z
        return this
    }

    fun init(v: Vector3): Vector3 {
        this.x = v.x
        this.y = v.y
        this.z = v.z
        return this
    }

    fun init(v: Vector3, scale: Float): Vector3 {
        this.x = v.x * scale
        this.y = v.y * scale
        this.z = v.z * scale
        return this
    }

    /**
     * True only when none of the three components is infinite or NaN.
     */
    val isFinite: Boolean
        get() {
            return !x.isInfinite() && !x.isNaN()
                && !y.isInfinite() && !y.isNaN()
                && !z.isInfinite() && !z.isNaN()
        }

    /**
     * The factor t is not clamped, so values outside 0..1 extrapolate; a=(0,0,0), b=(2,4,0), t=0.5
     * gives (1,2,0). Unlike most methods here it returns nothing, so it cannot be chained.
     */
    fun interpolate(a: Vector3, b: Vector3, t: Float) {
        x = a.x + (b.x - a.x) * t
        y = a.y + (b.y - a.y) * t
        z = a.z + (b.z - a.z) * t
    }

    fun length(): Float {
        return Math.sqrt((x * x + y * y + z * z).toDouble()).toFloat()
    }

    /**
     * Length of the projection onto the XY plane; z is ignored.
     */
    fun lengthXY(): Float {
        return Math.sqrt((x * x + y * y).toDouble()).toFloat()
    }

    fun squaredLength(): Float {
        return x * x + y * y + z * z
    }

    /**
     * A zero vector becomes (length,0,0) because y and z are already zero. Otherwise (3,4,0) with
     * length 10 gives sqlen 25, k 2, so (6,8,0); a negative length also flips the direction.
     */
    fun setLength(length: Float): Vector3 {
        val sqlen = x * x + y * y + z * z
        if (sqlen == 0f) {
            x = length
        } else {
            val k = length / Math.sqrt(sqlen.toDouble()).toFloat()
            x *= k
            y *= k
            z *= k
        }
        return this
    }

    /**
     * A zero vector becomes the X axis (1,0,0) rather than dividing by zero.
     */
    fun normalize(): Vector3 {
        val sqlen = x * x + y * y + z * z
        if (sqlen == 0f) {
            x = 1f
        } else {
            val k = 1f / Math.sqrt(sqlen.toDouble()).toFloat()
            x *= k
            y *= k
            z *= k
        }
        return this
    }

    fun add(v: Vector3): Vector3 {
        x += v.x
        y += v.y
        z += v.z
        return this
    }

    /**
     * The default arguments allow a single-axis offset such as add(z = 1f).
     */
    fun add(x: Float = 0f, y: Float = 0f, z: Float = 0f): Vector3 {
        this.x += x
        this.y += y
        this.z += z
        return this
    }

    fun add(v: Vector3, scale: Float): Vector3 {
        x += v.x * scale
        y += v.y * scale
        z += v.z * scale
        return this
    }

    fun subtract(v: Vector3): Vector3 {
        x -= v.x
        y -= v.y
        z -= v.z
        return this
    }

    fun subtract(x: Float, y: Float, z: Float): Vector3 {
        this.x -= x
        this.y -= y
        this.z -= z
        return this
    }

    fun sum(a: Vector3, b: Vector3): Vector3 {
        x = a.x + b.x
        y = a.y + b.y
        z = a.z + b.z
        return this
    }

    fun diff(a: Vector3, b: Vector3): Vector3 {
        x = a.x - b.x
        y = a.y - b.y
        z = a.z - b.z
        return this
    }

    fun scale(k: Float): Vector3 {
        x *= k
        y *= k
        z *= k
        return this
    }

    fun scale(x: Float, y: Float, z: Float): Vector3 {
        this.x *= x
        this.y *= y
        this.z *= z
        return this
    }

    fun scale(v: Vector3): Vector3 {
        x *= v.x
        y *= v.y
        z *= v.z
        return this
    }

    fun reverse(): Vector3 {
        x = -x
        y = -y
        z = -z
        return this
    }

    fun dot(v: Vector3): Float {
        return x * v.x + y * v.y + z * v.z
    }

    /**
     * Temporaries are required because the old y and z are still needed after the new x is known.
     */
    fun cross(v: Vector3): Vector3 {
        val ox = y * v.z - z * v.y
        val oy = z * v.x - x * v.z
        val oz = x * v.y - y * v.x
        x = ox
        y = oy
        z = oz
        return this
    }

    /**
     * Components are assigned one after another from a and b, so the receiver must be neither a
     * nor b.
     */
    fun cross(a: Vector3, b: Vector3): Vector3 {
        x = a.y * b.z - a.z * b.y
        y = a.z * b.x - a.x * b.z
        z = a.x * b.y - a.y * b.x
        return this
    }

    /**
     * Each output component is the dot product of (x,y,z) with m00..m02, m10..m12 and m20..m22 in
     * turn.
     */
    fun transform(m: Matrix3): Vector3 {
        val ox = x * m.m00 + y * m.m01 + z * m.m02
        val oy = x * m.m10 + y * m.m11 + z * m.m12
        val oz = x * m.m20 + y * m.m21 + z * m.m22
        x = ox
        y = oy
        z = oz
        return this
    }

    /**
     * Uses the columns instead, which for a pure rotation matrix applies the inverse rotation.
     */
    fun transformTransposed(m: Matrix3): Vector3 {
        val ox = x * m.m00 + y * m.m10 + z * m.m20
        val oy = x * m.m01 + y * m.m11 + z * m.m21
        val oz = x * m.m02 + y * m.m12 + z * m.m22
        x = ox
        y = oy
        z = oz
        return this
    }

    /**
     * Adds m03, m13 and m23, so the vector is moved like a point; transform3 skips them for
     * directions.
     */
    fun transform(m: Matrix4): Vector3 {
        val ox = x * m.m00 + y * m.m01 + z * m.m02 + m.m03
        val oy = x * m.m10 + y * m.m11 + z * m.m12 + m.m13
        val oz = x * m.m20 + y * m.m21 + z * m.m22 + m.m23
        x = ox
        y = oy
        z = oz
        return this
    }

    fun transform3(m: Matrix4): Vector3 {
        val ox = x * m.m00 + y * m.m01 + z * m.m02
        val oy = x * m.m10 + y * m.m11 + z * m.m12
        val oz = x * m.m20 + y * m.m21 + z * m.m22
        x = ox
        y = oy
        z = oz
        return this
    }

    /**
     * Removes the translation first, then applies the transposed 3x3 part; this undoes
     * transform(m) only when that part is orthonormal.
     */
    fun transformInverseOrtho(m: Matrix4): Vector3 {
        val ox = x - m.m03
        val oy = y - m.m13
        val oz = z - m.m23
        x = ox * m.m00 + oy * m.m10 + oz * m.m20
        y = ox * m.m01 + oy * m.m11 + oz * m.m21
        z = ox * m.m02 + oy * m.m12 + oz * m.m22
        return this
    }

    fun distance(v: Vector3): Float {
        val ox = x - v.x
        val oy = y - v.y
        val oz = z - v.z
        return Math.sqrt((ox * ox + oy * oy + oz * oz).toDouble()).toFloat()
    }

    fun squaredDistance(v: Vector3): Float {
        val ox = x - v.x
        val oy = y - v.y
        val oz = z - v.z
        return ox * ox + oy * oy + oz * oz
    }

    fun distanceXY(v: Vector3): Float {
        val ox = x - v.x
        val oy = y - v.y
        return Math.sqrt((ox * ox + oy * oy).toDouble()).toFloat()
    }

    fun squaredDistanceXY(v: Vector3): Float {
        val ox = x - v.x
        val oy = y - v.y
        return ox * ox + oy * oy
    }

    /**
     * The direction must be unit length: the component along it becomes length and the
     * perpendicular part is kept, so (1,5,0) with (1,0,0) and 3 gives k 2 and (3,5,0).
     */
    fun setLengthAlongDirection(direction: Vector3, length: Float) {
        val k = length - (x * direction.x + y * direction.y + z * direction.z)
        x += k * direction.x
        y += k * direction.y
        z += k * direction.z
    }

    /**
     * The normal must be unit length; (2,3,4) with the Z axis becomes (2,3,0).
     */
    fun projectOnPlane(planeNormal: Vector3) {
        val k = x * planeNormal.x + y * planeNormal.y + z * planeNormal.z
        x -= k * planeNormal.x
        y -= k * planeNormal.y
        z -= k * planeNormal.z
    }

    /**
     * If either vector has zero length the result is 0/0, which is NaN.
     */
    fun cos(v: Vector3): Float {
        return (x * v.x + y * v.y + z * v.z) / (length() * v.length())
    }

    /**
     * The receiver is unchanged; result gets vector scaled by dot/|vector|², the component of this
     * vector along it.
     */
    fun projectOnVector(vector: Vector3, result: Vector3) {
        result.init(vector).normalize().scale(
            (x * vector.x + y * vector.y + z * vector.z) / vector.length()
        )
    }

    public fun clone(): Vector3 {
        return Vector3(x, y, z)
    }

    override fun toString(): String {
        return ("Vector3 (" + x
            + ", " + y
            + ", " + z
            + ")")
    }

    /**
     * Computes v - 2(v·n)n with a unit normal; (1,-1,0) with (0,1,0) gives dot -1, k 2, so
     * (1,1,0).
     */
    fun reflect(normal: Vector3) {
        val dot = x * normal.x + y * normal.y + z * normal.z
        val k = -2 * dot
        x += k * normal.x
        y += k * normal.y
        z += k * normal.z
    }

    /**
     * Each constant is one shared mutable instance, so copy it with clone() or init(v) before any
     * in-place operation.
     */
    companion object {
        val ZERO = Vector3(0f, 0f, 0f)
        val X_AXIS = Vector3(1f, 0f, 0f)
        val Y_AXIS = Vector3(0f, 1f, 0f)
        val Z_AXIS = Vector3(0f, 0f, 1f)
        val DOWN = Vector3(0f, 0f, -1f)
        val UP = Vector3(0f, 0f, 1f)
    }
}
