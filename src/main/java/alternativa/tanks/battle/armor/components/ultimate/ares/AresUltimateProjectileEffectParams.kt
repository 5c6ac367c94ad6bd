/*
 * Bundles the textures, particle effect resources and sounds used by the Ares ultimate projectile,
 * so that one immutable value can carry its flight, explosion, heal and damage visuals and audio.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.resources.types.EffectsResource
import alternativa.resources.types.SoundResource
import alternativa.utils.resources.textures.GLTexture

data class AresUltimateProjectileEffectParams(
    val lightningTexture: GLTexture,
    val noiseTexture: GLTexture,
    val projectileEffectResource: EffectsResource,
    val explosionEffectResource: EffectsResource,
    val healEffectResource: EffectsResource,
    val damageEffectResource: EffectsResource,
    val flightSound: SoundResource,
    val explosionSound: SoundResource,
    val damageSound: SoundResource,
    val healSound: SoundResource
)
