/*
 * Turns a hit distance into a damage multiplier that falls linearly from 1 down to
 * minimumDamagePercent/100 between the two radii; a non-positive interval disables falloff.
 */
package alternativa.tanks.models.weapon.weakening

data class DistanceWeakening(
        var maximumDamageRadius: Float,
        var minimumDamageRadius: Float,
        val minimumDamagePercent: Float
) {
    private val falloffInterval get() = minimumDamageRadius - maximumDamageRadius

    fun getImpactCoeff(distance: Float): Float {
        if (falloffInterval <= 0) return 1f
        // Example: radii 10 and 30, minimum 20 percent, distance 20 gives (20 + 10 * 80 / 20) *
        // 0.01 = 0.6.
        return when {
            distance <= maximumDamageRadius -> 1f
            distance >= minimumDamageRadius -> minimumDamagePercent * 0.01f
            else -> (minimumDamagePercent + (minimumDamageRadius - distance) * (100f - minimumDamagePercent) / falloffInterval) * 0.01f
        }
    }

    val fullDamageDistance get() = maximumDamageRadius

    val distance get() = minimumDamageRadius
}
