/*
 * Contract for scene effects; play advances one frame and tells whether the effect keeps running.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera

interface GraphicEffect {
    fun addedToScene(container: Object3DContainer)
    fun play(timeDeltaMs: Int, camera: GameCamera): Boolean
    fun destroy()
}
