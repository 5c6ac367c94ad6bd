package alternativa.tanks.models.weapon.splash

import org.junit.Assert.assertEquals
import org.junit.Test
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashCC

/**
 * A splash hit (artillery, Thunder, rockets): full effect within the inner radius, falling
 * linearly to the minimum percent at the outer radius and staying there beyond; the server's radii
 * in metres become client units (x100).
 */
class SplashParamsTest {
    private val params = SplashCC(
        impactForce = 2f,
        minSplashDamagePercent = 20f,
        radiusOfMaxSplashDamage = 2f,
        splashDamageRadius = 10f
    ).toSplashParams()

    @Test
    fun effectFallsLinearlyBetweenTheRadii() {
        assertEquals(1000f, params.getSplashRadius(), 0f)
        assertEquals(1f, params.getSplashImpactCoeff(0f), 0f)
        assertEquals(1f, params.getSplashImpactCoeff(199f), 0f)
        assertEquals(0.6f, params.getSplashImpactCoeff(600f), 1e-5f)
        assertEquals(0.2f, params.getSplashImpactCoeff(1000f), 1e-5f)
        assertEquals(0.2f, params.getSplashImpactCoeff(5000f), 1e-5f)
    }

    @Test
    fun impactForceFollowsTheSameFalloff() {
        assertEquals(2f * 5.0E6f, params.getImpactForce(100f), 1f)
        assertEquals(2f * 5.0E6f * 0.6f, params.getImpactForce(600f), 10f)
    }
}
