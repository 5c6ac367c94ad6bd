/*
 * Fades a laser effect by setting its alpha to the current visibility, using one fade time for
 * both constructor durations; status updates do nothing.
 */
package alternativa.tanks.battle.weapons.laserpointer.components

import alternativa.tanks.battle.weapons.sfx.laser.LaserEffect
import alternativa.tanks.sfx.FadingEffect

class FadingLaserEffect(val laserEffect: LaserEffect, fadeTime: Float) :
        FadingEffect<LaserEffect>(laserEffect, fadeTime, fadeTime) {

    override fun updateEffectVisibility(visibility: Float) {
        effect.setAlpha(visibility)
    }

    override fun updateEffectStatus(dt: Int) {
    }
}
