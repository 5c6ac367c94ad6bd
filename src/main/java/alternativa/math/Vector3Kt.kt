/*
 * Standalone Euclidean distance between two vectors, computed like Vector3.distance.
 */
@file:JvmName("Vector3Kt")

package alternativa.math

import kotlin.math.sqrt

fun distance(a: Vector3, b: Vector3): Float {
    val ox = a.x - b.x
    val oy = a.y - b.y
    val oz = a.z - b.z
    return sqrt((ox * ox + oy * oy + oz * oz).toDouble()).toFloat()
}
