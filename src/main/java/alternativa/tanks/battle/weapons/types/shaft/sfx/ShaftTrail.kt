/*
 * Textured quad mesh whose geometry comes from createSurface. scaleY stretches its unit local
 * height to the requested length.
 */
package alternativa.tanks.battle.weapons.types.shaft.sfx

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh

class ShaftTrail(trailType: TrailType, width: Float, length: Float, topV: Float, bottomV: Float, material: Material) : Mesh(createSurface(trailType, width, topV, bottomV)) {

    /**
     * ENTER spans local y from -1 to 0, and EXIT spans y from 0 to 1.
     */
    enum class TrailType(val topX: Float, val bottomX: Float) {
        ENTER(0.0f, -1.0f),
        EXIT(1.0f, 0.0f)

    }

    init {
        alpha = 1f
        this.scaleY = length
        this.material = material
    }

}
