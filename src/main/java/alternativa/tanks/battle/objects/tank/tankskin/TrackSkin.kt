/*
 * Contract for track visuals that scroll with travelled distance and accept a material.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.materials.Material

interface TrackSkin {
    fun move(delta: Float)
    fun setMaterial(material: Material)
}
