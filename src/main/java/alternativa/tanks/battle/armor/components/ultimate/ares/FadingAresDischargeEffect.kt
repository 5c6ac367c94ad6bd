/*
 * Fades an Ares discharge beam by mapping the visibility value from FadingEffect onto the beam's
 * alpha and width.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.tanks.sfx.FadingEffect

class FadingAresDischargeEffect(
        effect: AresUltimateDischargeEffect,
        fadeInTime: Float = START_FADE_TIME,
        fadeOutTime: Float = END_FADE_TIME) : FadingEffect<AresUltimateDischargeEffect>(effect, fadeInTime, fadeOutTime) {

    override fun updateEffectVisibility(visibility: Float) {
        effect.beam.alpha = visibility
        // The width never drops below a fifth: visibility 0 gives scaleX 0.2, visibility 0.5 gives
        // 0.6, and visibility 1 gives 1.0.
        effect.beam.scaleX = 0.8F * visibility + 0.2F
    }

    override fun updateEffectStatus(dt: Int) {
        
    }

    companion object {
        const val START_FADE_TIME = 0.1F
        const val END_FADE_TIME = 0F
    }
}
