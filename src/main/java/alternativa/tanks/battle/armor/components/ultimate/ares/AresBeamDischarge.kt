/*
 * A Segment subclass whose fixed width constant also sets the discharge material's plane width.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.tanks.battle.weapons.effects.segment.Segment

class AresBeamDischarge: Segment(BEAM_WIDTH, 15000f) {
        companion object {
            const val BEAM_WIDTH = 100f
        }
}
