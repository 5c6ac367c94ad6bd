/*
 * Provides a mutable 2D point with vector helpers. add, subtract and clone return new Points,
 * while normalize and offset change the receiver. The companion builds points by interpolation or
 * from polar form, and the length property and distance share a helper that skips the square root
 * when one component is zero.
 */
package alternativa.geom

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Point described by x and y coordinates
 */
class Point(var x: Float = 0.0f, var y: Float = 0.0f) {

    val length: Float
        get() = diagonalLength(x, y)

    fun add(v: Point): Point {
        return Point(x + v.x, y + v.y)
    }

    fun clone(): Point {
        return Point(x, y)
    }

    /**
     * Overloads rather than overrides equals(Any?), so == between Points and collection lookups do
     * not use this coordinate comparison.
     */
    fun equals(toCompare: Point): Boolean {
        return x == toCompare.x && y == toCompare.y
    }

    /**
     * Keeps the direction and sets the length to thickness; for example, (3,4) with thickness 10
     * becomes (6,8). The zero vector is left unchanged, so length is never zero when it is divided
     * by.
     */
    fun normalize(thickness: Float) {
        if (x != 0.0f || y != 0.0f) {
            val k = thickness / length
            x *= k
            y *= k
        }
    }

    fun offset(dx: Float, dy: Float) {
        x += dx
        y += dy
    }

    fun subtract(v: Point): Point {
        return Point(x - v.x, y - v.y)
    }

    override fun toString(): String {
        return "Point(x=$x, y=$y)"
    }

    companion object {
        fun distance(pt1: Point, pt2: Point): Float {
            return diagonalLength(pt2.x - pt1.x, pt2.y - pt1.y)
        }

        /**
         * Weights pt1 by f: f=1 gives pt1 and f=0 gives pt2. For example, f=0.25 between (0,0) and
         * (4,0) gives (3,0).
         */
        fun interpolate(pt1: Point, pt2: Point, f: Float): Point {
            val cf = 1 - f
            return Point(pt1.x * f + pt2.x * cf, pt1.y * f + pt2.y * cf)
        }

        fun polar(len: Float, angle: Float): Point {
            return Point(len * cos(angle.toDouble()).toFloat(), len * sin(angle.toDouble()).toFloat())
        }

        private fun diagonalLength(x: Float, y: Float): Float {
            return when {
                x == 0.0f -> abs(y)
                y == 0.0f -> abs(x)
                else -> sqrt(x * x + y * y)
            }
        }
    }
}
