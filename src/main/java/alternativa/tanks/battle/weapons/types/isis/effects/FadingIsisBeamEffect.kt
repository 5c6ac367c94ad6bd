/*
 * Fades a wrapped IsisBeamEffect by driving its beam alpha and width from the fade's visibility,
 * and passes buffed-mode changes through to that effect.
 */
package alternativa.tanks.battle.weapons.types.isis.effects

import alternativa.tanks.battle.weapons.types.isis.effects.IsisEffectsParams.MIN_SCALE
import alternativa.tanks.sfx.FadingEffect

class FadingIsisBeamEffect(
        effect: IsisBeamEffect,
        fadeTime: Float
) : FadingEffect<IsisBeamEffect>(effect, fadeTime, fadeTime) {
    override fun updateEffectStatus(dt: Int) {}

    override fun updateEffectVisibility(visibility: Float) {
        effect.beam.alpha = visibility
        // The width shrinks linearly toward MIN_SCALE, so a visibility of 0.5 gives 0.2 + 0.8 ×
        // 0.5 = 0.6.
        effect.beam.scaleX = MIN_SCALE + (1 - MIN_SCALE) * visibility
    }

    fun setBuffedMode(buffed: Boolean) {
        effect.setBuffedMode(buffed)
    }
}
