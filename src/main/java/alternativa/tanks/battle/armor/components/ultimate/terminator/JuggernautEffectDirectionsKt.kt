/*
 * Averages two vectors and scales the result to unit length.
 */
@file:JvmName("JuggernautEffectDirectionsKt")

package alternativa.tanks.battle.armor.components.ultimate.terminator

import alternativa.math.Vector3
import kotlin.math.sqrt

fun normalizedCenterBetween(v1: Vector3, v2: Vector3): Vector3 {
    return v1
            .clone()
            .add(v2)
            .scale(0.5f)
            .apply {
                // normalize in place; a zero vector becomes (1, 0, 0)
                val lengthSquared = x * x + y * y + z * z
                if (lengthSquared == 0.0f) {
                    x = 1.0f
                } else {
                    // For (1,0,0) and (0,1,0) the midpoint is (0.5,0.5,0), lengthSquared is 0.5, k
                    // is about 1.414, and the result is about (0.707,0.707,0).
                    val k = 1.toFloat() / sqrt(lengthSquared)
                    x *= k
                    y *= k
                    z *= k
                }
            }
}
