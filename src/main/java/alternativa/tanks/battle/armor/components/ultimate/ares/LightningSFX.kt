/*
 * Holds the segment materials and 3D sounds that show a lightning hit as either healing or damage.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.audio.sound.Sound3D
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial

data class LightningSFX(
        val healMaterial: SegmentMaterial,
        val damageMaterial: SegmentMaterial,
        val healSound: Sound3D,
        val damageSound: Sound3D
)
