/*
 * Represents a mutable 2D affine transform that maps (x, y) to (a*x + c*y + tx, b*x + d*y + ty),
 * as transformPoint shows. Apart from toString, clone and the two point methods, each operation
 * rewrites the receiver in place, so every holder of a shared instance sees the change. Methods
 * whose new components depend on several old ones first copy them into locals, so that no
 * assignment reads an already-overwritten value.
 */
package alternativa.geom

import kotlin.math.cos
import kotlin.math.sin

class Matrix (var a: Float = 1.0f, var b: Float = 0.0f, var c: Float = 0.0f, var d: Float = 1.0f, var tx: Float = 0.0f, var ty: Float = 0.0f) {

    override fun toString(): String {
        return "(a=$a, b=$b, c=$c, d=$d, tx=$tx, ty=$ty)"
    }

    fun identity() {
        a = 1.0f
        b = 0.0f
        c = 0.0f
        d = 1.0f
        tx = 0.0f
        ty = 0.0f
    }

    fun clone(): Matrix {
        return Matrix(a, b, c, d, tx, ty)
    }

    /**
     * Makes the result apply this transform first and then matrix. The old translation therefore
     * passes through matrix's linear part before matrix.tx and matrix.ty are added. For example,
     * tx=5 concatenated with a scale of 2 gives tx=10.
     */
    fun concat(matrix: Matrix) {
        val a1 = a
        val b1 = b
        val c1 = c
        val d1 = d
        val tx1 = tx
        val ty1 = ty
        a = matrix.a * a1 + matrix.c * b1
        b = matrix.b * a1 + matrix.d * b1
        c = matrix.a * c1 + matrix.c * d1
        d = matrix.b * c1 + matrix.d * d1
        tx = matrix.a * tx1 + matrix.c * ty1 + matrix.tx
        ty = matrix.b * tx1 + matrix.d * ty1 + matrix.ty
    }

    /**
     * Treats rotation as radians, as kotlin.math cos and sin expect. The zero case skips
     * trigonometry to keep exact 1 and 0 values. Scaling multiplies a and c by scaleX and b and d
     * by scaleY, and tx and ty are stored unscaled; e.g. scales 2 and 3 without rotation give a=2,
     * d=3.
     */
    fun createBox(scaleX: Float, scaleY: Float, rotation: Float = 0.0f, tx: Float = 0.0f, ty: Float = 0.0f) {
        if (rotation == 0.0f) {
            this.a = 1.0f
            this.d = 1.0f
            this.b = 0.0f
            this.c = 0.0f
        } else {
            this.a = cos(rotation.toDouble()).toFloat()
            this.b = sin(rotation.toDouble()).toFloat()
            this.c = -this.b
            this.d = this.a
        }
        if (scaleX != 1.0f) {
            this.a *= scaleX
            this.c *= scaleX
        }
        if (scaleY != 1.0f) {
            this.b *= scaleY
            this.d *= scaleY
        }
        this.tx = tx
        this.ty = ty
    }

    fun createGradientBox(width: Float, height: Float, rotation: Float = 0.0f, tx: Float = 0.0f, ty: Float = 0.0f) {
        // Scales by width and height divided by 1638.4 and shifts the origin to the box centre.
        // For example, width 819.2 gives scaleX 0.5 and adds 409.6 to tx.
        createBox(width / 1638.4f, height / 1638.4f, rotation, tx + width / 2, ty + height / 2)
    }

    /**
     * Applies only the linear part, ignoring tx and ty, and returns a new Point.
     */
    fun deltaTransformPoint(point: Point): Point {
        return Point(a * point.x + c * point.y, b * point.x + d * point.y)
    }

    fun invert() {
        val a1 = a
        val b1 = b
        val c1 = c
        val d1 = d
        val tx1 = tx
        val ty1 = ty
        // Computes the determinant of the linear part. For a=2, d=4, b=c=0 and tx=6, it is 8,
        // giving a=0.5, d=0.25 and tx=-3.
        val i = a1 * d1 - c1 * b1
        a = d1 / i
        b = -b1 / i
        c = -c1 / i
        d = a1 / i
        // Uses the already inverted a, b, c and d, so these lines must stay after the four
        // assignments above.
        tx = -(a * tx1 + c * ty1)
        ty = -(b * tx1 + d * ty1)
    }

    /**
     * Rotates both the linear part and the translation after the existing transform. An angle of
     * zero skips the trigonometry, so the values stay exact.
     */
    fun rotate(angle: Float) {
        if (angle != 0.0f) {
            val cos = cos(angle.toDouble()).toFloat()
            val sin = sin(angle.toDouble()).toFloat()
            val a1 = a
            val b1 = b
            val c1 = c
            val d1 = d
            val tx1 = tx
            val ty1 = ty
            a = a1 * cos - b1 * sin
            b = a1 * sin + b1 * cos
            c = c1 * cos - d1 * sin
            d = c1 * sin + d1 * cos
            tx = tx1 * cos - ty1 * sin
            ty = tx1 * sin + ty1 * cos
        }
    }

    /**
     * Scales the x outputs (a, c, tx) by sx and the y outputs (b, d, ty) by sy, after the existing
     * transform. A factor of 1 skips its branch.
     */
    fun scale(sx: Float, sy: Float) {
        if (sx != 1.0f) {
            a *= sx
            c *= sx
            tx *= sx
        }
        if (sy != 1.0f) {
            b *= sy
            d *= sy
            ty *= sy
        }
    }

    fun transformPoint(point: Point): Point {
        return Point(a * point.x + c * point.y + tx, b * point.x + d * point.y + ty)
    }

    fun translate(dx: Float, dy: Float) {
        tx += dx
        ty += dy
    }

    fun setTo(a: Float, b: Float, c: Float, d: Float, tx: Float, ty: Float) {
        this.a = a
        this.b = b
        this.c = c
        this.d = d
        this.tx = tx
        this.ty = ty
    }

    /**
     * Gives the same result as copying copyMatrix and then calling concat(concatMatrix). Because
     * all twelve inputs are read before anything is written, this instance may be passed as either
     * argument.
     */
    fun copyFromAndConcat(copyMatrix: Matrix, concatMatrix: Matrix) {
        val a1 = copyMatrix.a
        val b1 = copyMatrix.b
        val c1 = copyMatrix.c
        val d1 = copyMatrix.d
        val tx1 = copyMatrix.tx
        val ty1 = copyMatrix.ty

        val a2 = concatMatrix.a
        val b2 = concatMatrix.b
        val c2 = concatMatrix.c
        val d2 = concatMatrix.d
        val tx2 = concatMatrix.tx
        val ty2 = concatMatrix.ty

        this.a = a1 * a2 + b1 * c2
        this.b = a1 * b2 + b1 * d2
        this.c = c1 * a2 + d1 * c2
        this.d = c1 * b2 + d1 * d2
        this.tx = a2 * tx1 + c2 * ty1 + tx2
        this.ty = b2 * tx1 + d2 * ty1 + ty2
    }
}
