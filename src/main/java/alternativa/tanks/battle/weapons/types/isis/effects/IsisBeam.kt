/*
 * Segment for the beam whose width constant also serves as the effect's unbuffed plane width.
 */
package alternativa.tanks.battle.weapons.types.isis.effects

import alternativa.tanks.battle.weapons.effects.segment.Segment

class IsisBeam : Segment(BEAM_WIDTH, 15000F) {
    companion object {
        const val BEAM_WIDTH = 120f
    }
}
