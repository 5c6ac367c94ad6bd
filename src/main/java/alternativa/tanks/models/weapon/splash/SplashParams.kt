/*
 * Computes how splash strength falls off with distance. The coefficient is 1 inside the inner
 * radius, the minimum percentage beyond the outer radius, and linear in between; it also scales
 * the impact force.
 */
package alternativa.tanks.models.weapon.splash

class SplashParams(
    private var maxSplashDamageRadius: Float,
    private var minSplashDamageRadius: Float,
    private var minSplashDamagePercent: Float,
    private var maxSplashImpactForce: Float) {

    /**
     * Returns the outer radius, past which only the minimum percentage applies.
     */
    fun getSplashRadius(): Float = minSplashDamageRadius

    fun getImpactForce(distance: Float): Float {
        return maxSplashImpactForce * getSplashImpactCoeff(distance)
    }

    /**
     * Example: radii 2 and 10, minimum 20 percent, distance 6 gives (20 + 4 * 80 / 8) * 0.01 =
     * 0.6.
     */
    fun getSplashImpactCoeff(distance: Float): Float {
        if (distance < maxSplashDamageRadius) return 1.0f
        if (distance > minSplashDamageRadius) return minSplashDamagePercent * 0.01f
        return (minSplashDamagePercent + (minSplashDamageRadius - distance) * (100 - minSplashDamagePercent) / (minSplashDamageRadius - maxSplashDamageRadius)) * 0.01f
    }
}
