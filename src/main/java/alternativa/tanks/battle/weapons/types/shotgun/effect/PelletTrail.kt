/*
 * Holds per-pellet trail state on top of Segment: init fills length, alpha, distance and material
 * in one call, while clear drops only the material and the ricochet flag, leaving distance and
 * direction as they were.
 */
package alternativa.tanks.battle.weapons.types.shotgun.effect

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.effects.segment.Segment
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial

class PelletTrail : Segment(7f, 5000f) {

    var distance: Float = 0.toFloat()
    var direction = Vector3()
    var isRicochet: Boolean = false

    fun init(alpha: Float, trailLength: Float, distance: Float, pelletMaterial: SegmentMaterial) {
        this.length = trailLength
        this.alpha = alpha
        this.distance = distance
        this.material = pelletMaterial
    }

    fun clear() {
        this.material = null
        isRicochet = false
    }

}
