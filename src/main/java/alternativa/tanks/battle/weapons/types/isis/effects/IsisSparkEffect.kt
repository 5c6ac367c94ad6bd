/*
 * Fades an animated sprite effect by setting the sprite's alpha to the visibility and shrinking
 * its scale along with it.
 */
package alternativa.tanks.battle.weapons.types.isis.effects

import alternativa.tanks.battle.weapons.effects.AnimatedSpriteEffect
import alternativa.tanks.battle.weapons.types.isis.effects.IsisEffectsParams.MIN_SCALE
import alternativa.tanks.sfx.FadingEffect

class IsisSparkEffect(
        effect: AnimatedSpriteEffect,
        fadeTime: Float) : FadingEffect<AnimatedSpriteEffect>(effect, fadeTime, fadeTime) {
    override fun updateEffectStatus(dt: Int) {}

    override fun updateEffectVisibility(visibility: Float) {
        effect.sprite.apply {
            alpha = visibility
            // The scale falls from 1 at visibility 1 to MIN_SCALE, which is 0.2, at visibility 0.
            scale = MIN_SCALE + (1 - MIN_SCALE) * visibility
        }
    }
}
