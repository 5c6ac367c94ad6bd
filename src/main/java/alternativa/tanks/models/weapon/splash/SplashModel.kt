/*
 * Builds splash parameters when the object loads and stores them as object data. The splashParams
 * getter reads them back from there.
 */
package alternativa.tanks.models.weapon.splash

import alternativa.client.model.ObjectLoadListener
import alternativa.tanks.battle.toClientScale
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashModelBase

class SplashModel : SplashModelBase(), ObjectLoadListener, Splash {
    override fun objectLoaded() {
        // When initParam is null, nothing is stored, so splashParams has no stored value to
        // return. Both radii are converted to client scale, and impact force is multiplied by a
        // fixed factor.
        initParam?.let {
            putData(
                SplashParams::class,
                SplashParams(
                    it.radiusOfMaxSplashDamage.toClientScale(),
                    it.splashDamageRadius.toClientScale(),
                    it.minSplashDamagePercent,
                    it.impactForce * 5.0E6f
                )
            )
        }
    }

    override val splashParams: SplashParams?
        get() = getData(SplashParams::class)
}
