/*
 * Wraps a clone of a shared bonus mesh that can be scaled, spun and tinted, then returned to
 * BonusCache under its object id. init resets a reused instance to zero rotation, unit scale and
 * full opacity. recycle detaches the mesh, drops any tint and puts it back in its pool.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.geom.ColorTransform

class BonusMesh(
    val objectId: Long,
    sourceMesh: BattleBonusData.MeshData
) : BonusObject3D<Mesh>(createMesh(sourceMesh)) {
    private var bonusColorTransform: ColorTransform? = null
    private val combinedColorTransform: ColorTransform = ColorTransform()

    fun init() {
        setRotation(0f, 0f, 0f)
        scale = 1f
        alpha = 1f
        setAlphaMultiplier(1f)
    }

    /**
     * One factor is written to all three axes, and the getter reads only X.
     */
    var scale: Float
        get() = object3d.scaleX
        set(value) {
            object3d.scaleX = value
            object3d.scaleY = value
            object3d.scaleZ = value
        }

    fun recycle() {
        removeFromWorld()
        object3d.colorTransform = null
        BonusCache.putBonusMesh(this)
    }

    fun setRotationZ(rotationZ: Float) {
        object3d.rotationZ = rotationZ
    }

    fun addRotationZ(deltaRotationZ: Float) {
        object3d.rotationZ += deltaRotationZ
    }

    /**
     * When a bonus transform exists, a non-null argument is concatenated onto a copy of it held in
     * the reused combinedColorTransform instead of a new object, and null falls back to the bonus
     * transform alone. Without a bonus transform, the argument is applied directly.
     */
    fun setColorTransform(colorTransform: ColorTransform?) {
        if (bonusColorTransform != null) {
            if (colorTransform == null) {
                object3d.colorTransform = bonusColorTransform
            } else {
                combinedColorTransform.copyFrom(bonusColorTransform!!)
                combinedColorTransform.concat(colorTransform)
                object3d.colorTransform = combinedColorTransform
            }
        } else {
            object3d.colorTransform = colorTransform
        }
    }

    companion object {
        /**
         * Each BonusMesh gets its own clone of the source mesh, and the source's material is
         * assigned to it.
         */
        private fun createMesh(bonusMeshData: BattleBonusData.MeshData): Mesh {
            val mesh = bonusMeshData.mesh.clone() as Mesh
            mesh.material = bonusMeshData.material
            return mesh
        }
    }
}
