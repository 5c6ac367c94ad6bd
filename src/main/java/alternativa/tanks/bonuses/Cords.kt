package alternativa.tanks.bonuses

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh

class Cords(radius: Float, boxHalfSize: Float, numStraps: Int, material: Material) : BonusObject3D<Mesh>(Mesh(createSurface(radius, boxHalfSize, numStraps, material))) {
    
    private var parachute: Parachute? = null
    
    init {
        object3d.material = material
        object3d.setMaterialBySurfaceName("cords", material)
        object3d.renderStage = Renderer.Stage.BonusMeshesTransparent
    }
    
    /**
     * Resets scale and alpha, because the instance may come back from BonusCache.
     */
    fun init(parachute: Parachute) {
        this.parachute = parachute
        object3d.scale = 1f
        this.alpha = 1f
        this.alphaMultiplier = 1f
    }
    
    /**
     * Leaves the world and drops the parachute before returning to the cache, so a reused instance
     * holds no stale link.
     */
    fun recycle() {
        removeFromWorld()
        parachute = null
        BonusCache.putCords(this)
    }

    override fun updateRenderGroup() {
        object3d.renderStage = Renderer.Stage.BonusMeshesTransparent
    }
    
}
