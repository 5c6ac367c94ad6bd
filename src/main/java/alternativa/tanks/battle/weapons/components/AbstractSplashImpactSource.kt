/*
 * Turns weapon hits into splash explosions sent to tanks. On init it listens for tank hits and
 * static hits, and both routes end in one shared routine. That routine builds a single
 * SplashExplosionMessage at the hit position with the subclass's impact coefficient and sends it
 * to every tank body the collision detector reports. For a tank hit the struck body is excluded,
 * while static hits exclude none. Subclasses must assign splashParams before the first hit, or
 * reading the lateinit property throws.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.physics.Body
import alternativa.tanks.battle.tanks.SplashExplosionMessage
import alternativa.tanks.battle.weapons.messages.HitMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.splash.SplashParams

abstract class AbstractSplashImpactSource : EntityComponent() {

    protected lateinit var splashParams: SplashParams

    override fun initComponent() {
        entity.on(TankHitMessage::class, handler = ::applyImpactExcludeTarget)
        entity.on(StaticHitMessage::class, handler = ::applyImpact)
    }

    private fun applyImpactExcludeTarget(e: TankHitMessage) {
        applyImpactExcludeTarget(e, e.targetBody)
    }

    private fun applyImpact(e: StaticHitMessage) {
        applyImpactExcludeTarget(e)
    }

    private fun applyImpactExcludeTarget(hitMessage: HitMessage, excludedBody: Body? = null) {
        val collisionDetector = world.collisionDetector
        val impactCoeff = getImpactCoeff(hitMessage)
        val message = SplashExplosionMessage.get(hitMessage.hitPosition, splashParams, impactCoeff)
        val tankBodies = collisionDetector.getTankBodies()
        for (i in 0 until tankBodies.size) {
            val body = tankBodies[i].body
            // The tank hit directly is skipped, so it does not also take splash.
            if (body == excludedBody) continue
            (body.tank as BattleEntity).send(message)
        }
    }

    protected abstract fun getImpactCoeff(hitMessage: HitMessage): Float

}
