/*
 * Scrolls the texture of a whole track mesh by moving its TrackMaterial distance, and reverse
 * flips the direction.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackMaterial

class TrackMeshSkin(val mesh: Mesh, reverse: Boolean) : TrackSkin {

    private var sign = if (reverse) -1 else 1
    private var material: TrackMaterial? = null

    /**
     * The mesh takes any material, but only a TrackMaterial is kept for scrolling.
     */
    override fun setMaterial(material: Material) {
        if (material is TrackMaterial) {
            this.material = material
        }
        mesh.material = material
    }

    override fun move(delta: Float) {
        material?.let {
            // With delta 10 and sign 1, distance drops by 0.08; % 1f keeps it between -1 and 1.
            it.distance = (it.distance - sign * delta * TEXTURE_TO_WORLD_RATIO) % 1f
        }
    }

    companion object {
        private const val TEXTURE_TO_WORLD_RATIO = 0.008f
    }
}
