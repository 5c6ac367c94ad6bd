/*
 * Converts a point given in an object's local frame into world coordinates, using the object's
 * current position and rotation on each request. The result is either copied into a caller's
 * vector or used to move another 3D object. Both paths go through one calculation that writes into
 * a vector shared by all instances.
 */
package alternativa.tanks.battle.weapons.effects

import alternativa.engine3d.core.Object3D
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.Object3DPositionProvider
import alternativa.tanks.sfx.PositionProvider

/**
 * Implementation of position provider which tracking the position of object in local coordinates of another object
 */
class LocalPositionProvider(val object3d: Object3D,
                            val localPosition: Vector3 = Vector3()): Object3DPositionProvider, PositionProvider {

    override fun getPosition(position: Vector3) {
        position.init(calculatePosition())
    }

    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        obj.setPosition(calculatePosition())
    }

    override fun initPosition(obj: Object3D) {
    }

    override fun destroy() {
    }

    /**
     * Builds the transform from the object's position and its X, Y and Z rotations, then applies
     * it to localPosition; with no rotation, an object at (10, 0, 0) and a local point (0, 5, 0)
     * give (10, 5, 0). The next call from any instance overwrites the returned vector, so callers
     * copy it at once.
     */
    private fun calculatePosition(): Vector3 {
        objectMatrix.init(object3d.x, object3d.y, object3d.z,
                          object3d.rotationX, object3d.rotationY, object3d.rotationZ)
        globalPosition.x = objectMatrix.m00 * localPosition.x + objectMatrix.m01 * localPosition.y + objectMatrix.m02 * localPosition.z + objectMatrix.m03
        globalPosition.y = objectMatrix.m10 * localPosition.x + objectMatrix.m11 * localPosition.y + objectMatrix.m12 * localPosition.z + objectMatrix.m13
        globalPosition.z = objectMatrix.m20 * localPosition.x + objectMatrix.m21 * localPosition.y + objectMatrix.m22 * localPosition.z + objectMatrix.m23
        return globalPosition
    }

    companion object {
        private val objectMatrix = Matrix4()
        private val globalPosition = Vector3()
    }
}
