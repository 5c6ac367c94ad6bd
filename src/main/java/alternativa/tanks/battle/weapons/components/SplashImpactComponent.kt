/*
 * Splash impact source whose per-hit coefficient is the DistanceWeakening value for the hit's
 * trajectory length, so hits that travelled farther push less. Other splash behaviour is inherited
 * from AbstractSplashImpactSource.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.weapons.messages.HitMessage
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

class SplashImpactComponent : AbstractSplashImpactSource() {
    private lateinit var distanceWeakening: DistanceWeakening
    private lateinit var gunParamsCalculator: GunParamsCalculator

    fun init(splashParams: SplashParams, distanceWeakening: DistanceWeakening) {
        this.splashParams = splashParams
        this.distanceWeakening = distanceWeakening
    }

    override fun initComponent() {
        // The base setup runs before the calculator lookup, keeping the inherited initialisation
        // intact.
        super.initComponent()
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
    }

    override fun getImpactCoeff(hitMessage: HitMessage): Float {
        return distanceWeakening.getImpactCoeff(hitMessage.trajectoryLength)
    }
}
