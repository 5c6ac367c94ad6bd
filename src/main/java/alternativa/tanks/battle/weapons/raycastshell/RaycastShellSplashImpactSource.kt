/*
 * Supplies the splash-damage coefficient for a raycast shell. It scales by the distance weakening
 * evaluated at the shell's current trajectory length. Call init before the splash logic runs,
 * because splashParams is set only there.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.weapons.components.AbstractSplashImpactSource
import alternativa.tanks.battle.weapons.messages.HitMessage
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

class RaycastShellSplashImpactSource() : AbstractSplashImpactSource() {
    private lateinit var raycastShell: RaycastShell
    private var distanceWeakening: DistanceWeakening? = null

    fun init(splashParams: SplashParams, distanceWeakening: DistanceWeakening? = null) {
        this.splashParams = splashParams

        this.distanceWeakening = distanceWeakening
    }

    override fun initComponent() {
        super.initComponent()

        raycastShell = entity.getComponent(RaycastShell::class)
    }

    /**
     * With no weakening the coefficient is 1, so the splash is applied at full strength whatever
     * the distance.
     */
    override fun getImpactCoeff(hitMessage: HitMessage) = distanceWeakening?.getImpactCoeff(raycastShell.trajectoryLength) ?: 1f
}
