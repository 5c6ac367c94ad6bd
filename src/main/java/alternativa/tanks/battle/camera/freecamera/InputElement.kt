package alternativa.tanks.battle.camera.freecamera

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.input.PointerHandler

/**
 * Реализует задержаваемый ввод для [PointerInput] и автоматическое обновление инпута каждый кадр.
 */
abstract class InputElement<out T : PointerHandler>(
        val world: World,
        val zIndex: Int
) : TickFunction {

    /**
     * Ticks in the frame-start group, so update() refreshes the handler once at the start of every
     * frame.
     */
    override val tickGroup = TickGroup.BEGIN_FRAME

    /**
     * Обработчик ввода, добавляемый в [PointerInput].
     */
    abstract val inputHandler: T

    /**
     * Добавляет [inputHandler] в [PointerInput] и начинает тикать.
     */
    fun enable() {
        world.pointerInput.add(inputHandler, zIndex)
        world.addTickFunction(this)
    }

    /**
     * Удаляет [inputHandler] из [PointerInput] и перестает тикать.
     */
    fun disable() {
        world.pointerInput.remove(inputHandler)
        world.removeTickFunction(this)
    }

    /**
     * time and deltaMillis are ignored; each tick makes exactly one update() call.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        update()
    }

    /**
     * Called every frame while enabled and never after disable().
     */
    protected abstract fun update()
}
