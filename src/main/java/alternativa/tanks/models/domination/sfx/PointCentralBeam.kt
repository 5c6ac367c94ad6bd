/*
 * A Segment with fixed constructor numbers; only its material is passed in.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial

class PointCentralBeam(material: SegmentMaterial) : Segment(100f, 15000f, material)
