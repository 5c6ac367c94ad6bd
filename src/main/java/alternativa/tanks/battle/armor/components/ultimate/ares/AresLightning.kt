/*
 * Ties one arc effect and a looping 3D sound to a victim entity, stretching the arc from a
 * projectile to the nearest reachable point on that victim. create picks the material, sound and
 * scroll direction by hit type. reset restarts the timer, aims the arc and shows it once. update
 * re-aims it each frame and calls destroy when no point comes back or the lifetime is over.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Object3D
import alternativa.tanks.World
import alternativa.tanks.battle.objects.tank.messages.NearestAchievableTankPointQuery
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send

class AresLightning(val victim: BattleEntity, val arcEffect: FadingAresDischargeEffect, val sound: Sound3D,
                    val world: World) {
    companion object {
        /**
         * One query object is shared by all instances, so its result is read at once after each
         * send.
         */
        private val effectPointQuery = NearestAchievableTankPointQuery()
        private const val LIGHTNING_LIFETIME = 500

        fun create(type: AresProjectileHitType, victim: BattleEntity, sfx: LightningSFX, world: World): AresLightning {
            val (material, sound, direction) = when(type) {
                // The 1 here and -1 for damage make the material scroll in opposite directions.
                AresProjectileHitType.HEAL -> Triple(sfx.healMaterial, sfx.healSound, 1)
                AresProjectileHitType.DAMAGE -> Triple(sfx.damageMaterial, sfx.damageSound, -1)
            }

            val arc = FadingAresDischargeEffect(AresUltimateDischargeEffect())
            arc.effect.setMaterial(material, direction)
            return AresLightning(victim, arc, sound, world)
        }
    }

    var alive: Boolean = false
        private set

    private var lifetime = 0

    fun update(projectile: Object3D, deltaMillis: Int) {
        lifetime += deltaMillis
        val victim = victim
        val tankEffectPoint = effectPointQuery(projectile.position)
                .send(victim)
                .tankPoint

        // With 16 ms frames, lifetime reaches 512 on the 32nd update, which passes 500 and
        // destroys the lightning.
        if (tankEffectPoint != null && lifetime <= LIGHTNING_LIFETIME) {
            arcEffect.effect.startPoint.init(projectile.position)
            arcEffect.effect.endPoint.init(tankEffectPoint)
            sound.setPosition(tankEffectPoint)
        } else {
            destroy()
        }
    }

    fun reset(projectile: Object3D) {
        lifetime = 0
        // Aims the endpoints with zero elapsed time before the first show, so the arc doesn't
        // first appear at old coordinates.
        update(projectile, 0)
        if (!alive) {
            arcEffect.show(world)
            sound.play(loop = true)
            alive = true
        }
    }

    fun destroy() {
        // The guard makes repeated destroy calls, and calls before the first show, do nothing.
        if (alive) {
            alive = false
            arcEffect.destroy()
            sound.stop()
        }
    }
}
