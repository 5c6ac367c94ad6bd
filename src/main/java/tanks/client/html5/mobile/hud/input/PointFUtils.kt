/*
 * Extension helpers for in-place vector arithmetic on PointF: every helper mutates the receiver,
 * and all but set return it, so calls chain, as in p.subtract(c).normalize().scale(r).
 */
package tanks.client.html5.mobile.hud.input

import android.graphics.PointF
import kotlin.math.sqrt

/**
 * Reads only indices 0 and 1; an array shorter than two throws.
 */
fun PointF.set(vector2: IntArray)
{
	set(vector2[0].toFloat(), vector2[1].toFloat())
}

fun PointF.subtract(b: PointF): PointF
{
	x -= b.x
	y -= b.y
	return this
}

fun PointF.subtract(x: Float, y: Float): PointF
{
	this.x -= x
	this.y -= y
	return this
}

fun PointF.add(b: PointF): PointF
{
	x += b.x
	y += b.y
	return this
}

fun PointF.add(x: Float, y: Float): PointF
{
	this.x += x
	this.y += y
	return this
}

fun PointF.add(x: Int, y: Int): PointF
{
	this.x += x.toFloat()
	this.y += y.toFloat()
	return this
}

fun PointF.div(value: Float): PointF
{
	// Float division by zero yields infinity, or NaN for a zero component.
	x /= value
	y /= value
	return this
}

fun PointF.normalize(): PointF
{
	// A zero-length vector makes d infinite, and 0 times infinity leaves x and y as NaN.
	val d = 1f/sqrt((x*x + y*y).toDouble()).toFloat()
	x *= d
	y *= d
	return this
}

fun PointF.scale(v: Float): PointF
{
	x *= v
	y *= v
	return this
}

fun PointF.scale(v: Double): PointF
{
	return scale(v.toFloat())
}
