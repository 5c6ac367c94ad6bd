/*
 * Keeps an object on a point that is fixed in a turret's local space, such as its muzzle. init
 * stores the turret and a copy of the local point, moved along local y by an optional offset. Each
 * updateObjectPosition rebuilds the turret's matrix from its position and rotations, transforms
 * the local point to world space and writes the result to the object. initPosition does nothing,
 * so the object is first placed on the first update. destroy drops the turret reference before
 * recycling.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class MuzzlePositionProvider(pool: Pool) : PooledObject(pool), Object3DPositionProvider {
    private var turret: Object3D? = null
    private var localPosition: Vector3 = Vector3()

    fun init(turret: Object3D, localPosition: Vector3, localMuzzleOffst: Float = 0.0f) {
        this.turret = turret
        this.localPosition.init(localPosition)
        // The offset is added along local y, so local point (0, 100, 50) with offset 20 becomes
        // (0, 120, 50).
        this.localPosition.y += localMuzzleOffst
    }

    override fun initPosition(obj: Object3D) {
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        // With no turret the object keeps its last position.
        if (this.turret != null) {
            Companion.turretMatrix.init(this.turret!!.x, this.turret!!.y, this.turret!!.z, this.turret!!.rotationX, this.turret!!.rotationY, this.turret!!.rotationZ)
            // Affine transform: each row of the rotation part is multiplied by the local point,
            // and the translation column m03, m13 or m23 is added.
            Companion.globalPosition.x = Companion.turretMatrix.m00 * this.localPosition.x + Companion.turretMatrix.m01 * this.localPosition.y + Companion.turretMatrix.m02 * this.localPosition.z + Companion.turretMatrix.m03
            Companion.globalPosition.y = Companion.turretMatrix.m10 * this.localPosition.x + Companion.turretMatrix.m11 * this.localPosition.y + Companion.turretMatrix.m12 * this.localPosition.z + Companion.turretMatrix.m13
            Companion.globalPosition.z = Companion.turretMatrix.m20 * this.localPosition.x + Companion.turretMatrix.m21 * this.localPosition.y + Companion.turretMatrix.m22 * this.localPosition.z + Companion.turretMatrix.m23
            obj.x = Companion.globalPosition.x
            obj.y = Companion.globalPosition.y
            obj.z = Companion.globalPosition.z
        }
    }

    override fun destroy() {
        this.turret = null
        this.recycle()
    }

    companion object {
        /**
         * These scratch values are shared by all instances, so frames allocate nothing new, but
         * the updates must not run concurrently.
         */
        private val turretMatrix = Matrix4()
        private val globalPosition = Vector3()
    }
}
