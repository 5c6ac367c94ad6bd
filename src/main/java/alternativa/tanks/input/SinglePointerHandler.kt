/*
 * Makes a handler follow just one pointer at a time: the first accepted pointer becomes active,
 * and only its events reach the protected activate, update and deactivate.
 */
package alternativa.tanks.input

/**
 * Упрощенный обработчик указателей. В один момент времени выбирается один устройство-указатель.
 */
abstract class SinglePointerHandler : PointerHandler {

    /**
     * -1 means no pointer is being followed.
     */
    private var activePointerIndex = -1

    final override fun activate(pointerIndex: Int, pointerPosition: PointerPosition) = when {
        accept(pointerPosition).not() -> false
        else -> {
            if (activePointerIndex == -1) {
                activePointerIndex = pointerIndex
                activate(pointerPosition)
            }
            // An accepted pointer is claimed even when another one is already active, so lower
            // handlers never get it. For example, with pointer 0 active, pointer 3 is claimed but
            // its moves are ignored, and they stay ignored after pointer 0 lifts.
            true
        }
    }

    final override fun update(pointerIndex: Int, pointerPosition: PointerPosition) {
        if (pointerIndex == activePointerIndex) {
            update(pointerPosition)
        }
    }

    final override fun deactivate(pointerIndex: Int, pointerPosition: PointerPosition) {
        if (pointerIndex == activePointerIndex) {
            activePointerIndex = -1
            deactivate(pointerPosition)
        }
    }

    /**
     * @return Надо ли выбрать указатель с позицией [position] в качестве активного.
     */
    protected abstract fun accept(position: PointerPosition): Boolean

    protected abstract fun activate(position: PointerPosition)

    protected abstract fun update(position: PointerPosition)

    protected abstract fun deactivate(position: PointerPosition)
}
