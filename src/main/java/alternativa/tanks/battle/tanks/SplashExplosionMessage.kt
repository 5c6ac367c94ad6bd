/*
 * Builds splash explosion messages from one shared instance, so each get call overwrites the same
 * object and returns it.
 */
package alternativa.tanks.battle.tanks

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.weapon.splash.SplashParams

class SplashExplosionMessage : EntityMessage {
    var impactCoeff = 0f
    val explosionPosition: Vector3 = Vector3(0f, 0f, 0f)
    var splashParams: SplashParams = SplashParams(1f, 2f, 0f, 0f)

    companion object {
        private val cached = SplashExplosionMessage()

        operator fun get(explosionPosition: Vector3, splashParams: SplashParams, impactCoeff: Float): SplashExplosionMessage {
            // This also changes the object returned by any earlier call, so a message must be
            // handled before get is called again.
            val result = cached
            result.explosionPosition.init(explosionPosition)
            result.splashParams = splashParams
            result.impactCoeff = impactCoeff
            return result
        }
    }
}
