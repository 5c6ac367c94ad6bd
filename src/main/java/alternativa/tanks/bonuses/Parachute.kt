/*
 * Parachute model built as a container holding clones of the top and bottom half meshes. recycle
 * detaches it from the world, resets alpha, alpha multiplier and scale, and hands it back to
 * BonusCache for reuse. addScaleXY and addScaleZ grow the container along those axes by a delta.
 * updateRenderGroup copies the container's render stage to both halves so they draw in the same
 * stage.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.bonuses.BattleBonusData.MeshData

/**
 * Contains top and bottom halves of bonus parachute.
 */
class Parachute(topMeshSource: MeshData, bottomMeshSource: MeshData) : BonusObject3D<Object3DContainer>(Object3DContainer()) {
    init {
        object3d.addChild(createMesh(topMeshSource))
        object3d.addChild(createMesh(bottomMeshSource))
    }

    private fun createMesh(bonusMeshData: MeshData): Mesh {
        // Cloning gives each parachute its own Mesh objects instead of attaching the shared source
        // mesh.
        return bonusMeshData.mesh.clone() as Mesh
    }

    fun recycle() {
        removeFromWorld()
        alpha = 1.0f
        setAlphaMultiplier(1.0f)
        object3d.scale = 1.0f
        BonusCache.putParachute(this)
    }

    fun addScaleXY(deltaScaleXY: Float) {
        object3d.scaleX = object3d.scaleX + deltaScaleXY
        object3d.scaleY = object3d.scaleY + deltaScaleXY
    }

    fun addScaleZ(deltaScaleZ: Float) {
        object3d.scaleZ = object3d.scaleZ + deltaScaleZ
    }

    public override fun updateRenderGroup() {
        super.updateRenderGroup()
        // Children do not take the container's stage by themselves here, so it is pushed to each
        // half after the base update.
        object3d.setRenderStageForChildren(object3d.renderStage)
    }

    companion object {
        const val NUM_CORDS = 12

        const val RADIUS = 266f
    }

}
