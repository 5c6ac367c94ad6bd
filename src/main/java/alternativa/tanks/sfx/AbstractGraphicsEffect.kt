package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3DContainer

/**
 * Only the scene hook and destroy get empty defaults here.
 */
abstract class AbstractGraphicsEffect : GraphicEffect {
    /**
     * Реализация по умолчанию ничего не делает.
     */
    override fun addedToScene(container: Object3DContainer) {
    }

    /**
     * Реализация по умолчанию ничего не делает.
     */
    override fun destroy() {
    }
}
