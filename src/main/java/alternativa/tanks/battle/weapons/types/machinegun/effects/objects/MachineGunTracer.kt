/*
 * A tracer segment whose material offset scrolls on each update and whose length is set by the
 * caller.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects.objects

import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial

class MachineGunTracer(material: SegmentMaterial) : Segment(30.0f, 22222.0f, material) {
    init {
        material.planeHeight = width * 64
    }

    fun update(length: Float) {
        material?.let {
            // The offset moves 1.25 per update and wraps at 125, so one cycle takes 100 updates.
            it.offsetY = it.offsetY + 1.25f
            it.offsetY = it.offsetY % 125
            it.length = length
        }
    }

    fun clear() {
        material?.let { it.offsetY = 0f }
    }
}
