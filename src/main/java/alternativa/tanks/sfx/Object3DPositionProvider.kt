/*
 * Contract for placing an effect's 3D object: initPosition sets a starting place,
 * updateObjectPosition gets the camera and elapsed milliseconds, and destroy releases the
 * provider.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.tanks.GameCamera

interface Object3DPositionProvider {
    fun initPosition(obj: Object3D)
    fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int)
    fun destroy()

    /**
     * No-op provider whose three methods do nothing, so the object stays wherever it is.
     */
    object NULL : Object3DPositionProvider {
        override fun initPosition(obj: Object3D) {
        }

        override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        }

        override fun destroy() {
        }
    }
}
