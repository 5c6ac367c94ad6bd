package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.tanks.GameCamera

/**
 * Абстрактная реализация [Object3DPositionProvider] с методами, не выполняющими никакого действия.
 */
abstract class AbstractObject3DPositionProvider : Object3DPositionProvider {

    /**
     * Реализация по умолчанию ничего не делает.
     */
    override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
    }

    /**
     * Реализация по умолчанию ничего не делает.
     */
    override fun initPosition(obj: Object3D) {
    }

    /**
     * Реализация по умолчанию ничего не делает.
     */
    override fun destroy() {
    }

}
