/*
 * Shows a textured plane at a turret's muzzle for a limited time, set along the gun and turned
 * toward the camera. init sets the muzzle point, turret, material, lifetime and size. addedToScene
 * attaches the plane hidden. Each play call shows the plane, counts the lifetime down, moves the
 * muzzle point into world space and aligns the plane there. play returns false once the lifetime
 * is negative. kill forces that end, and destroy detaches the plane and recycles.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.texture.SingleTextureMaterial

class PlaneMuzzleFlashEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    private var plane: SimplePlane = SimplePlane(1f, 1f, 0.5f, 0f)
    private var timetoLive = 0
    /**
     * Set only by addedToScene, so destroy removes the plane only from a container it was added
     * to.
     */
    private var container: Object3DContainer? = null

    /**
     * Placeholder that keeps the turret non-null. destroy resets to it so the real turret is no
     * longer held.
     */
    private var turret: Object3D = DUMMY_OBJECT3D
    private val localMuzzlePosition: Vector3 = Vector3()

    fun init(localMuzzlePosition: Vector3, turret: Object3D, material: SingleTextureMaterial, timetoLive: Int, width: Float, length: Float) {
        this.localMuzzlePosition.init(localMuzzlePosition)
        this.turret = turret
        this.timetoLive = timetoLive
        plane.scaleX = width
        plane.scaleY = length
        plane.material = material
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        plane.visible = true
        // The check runs before the subtraction, so the frame that takes the lifetime to zero or
        // below is still drawn. A lifetime of 10 with a 16 ms frame is drawn and becomes -6, and
        // the next call returns false.
        if (timetoLive < 0) {
            return false
        } else {
            timetoLive -= timeDeltaMs
            turretMatrix.init(turret.x, turret.y, turret.z, turret.rotationX, turret.rotationY, turret.rotationZ)
            globalMuzzlePosition.x = turretMatrix.m00 * localMuzzlePosition.x + turretMatrix.m01 * localMuzzlePosition.y + turretMatrix.m02 * localMuzzlePosition.z + turretMatrix.m03
            globalMuzzlePosition.y = turretMatrix.m10 * localMuzzlePosition.x + turretMatrix.m11 * localMuzzlePosition.y + turretMatrix.m12 * localMuzzlePosition.z + turretMatrix.m13
            globalMuzzlePosition.z = turretMatrix.m20 * localMuzzlePosition.x + turretMatrix.m21 * localMuzzlePosition.y + turretMatrix.m22 * localMuzzlePosition.z + turretMatrix.m23
            // Column 1 of the turret matrix, the turret's local y axis in world space, is used as
            // the gun direction for aligning the plane.
            turretMatrix.getAxis(1, gunDirection)
            SFXUtils.alignObjectPlaneToView(plane, globalMuzzlePosition, gunDirection, camera.position)
            return true
        }
    }

    override fun destroy() {
        if (container != null) {
            container!!.removeChild(plane)
            container = null
        }
        turret = DUMMY_OBJECT3D
        this.recycle()
    }

    fun kill() {
        // A negative lifetime makes the next play return false, whatever time was left.
        timetoLive = -1
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        plane.visible = false
        container.addChild(plane)
    }

    companion object {
        /**
         * Scratch values shared by all instances, so frames allocate nothing new. Play calls must
         * not run concurrently.
         */
        private val gunDirection = Vector3()
        private val globalMuzzlePosition = Vector3()
        private val turretMatrix = Matrix4()
        private val DUMMY_OBJECT3D = Object3D() // Do not attach to anything
    }
}
