/*
 * Switch that registers one TickFunction with a World at most once; the isTicking flag turns
 * repeated enable or disable calls into no-ops.
 */
package alternativa.tanks

class TickFunctionController(private val func: TickFunction, private val world: World) {
    private var isTicking: Boolean = false

    fun enable() {
        if (!isTicking) {
            isTicking = true
            world.addTickFunction(func)
        }
    }

    fun disable() {
        if (isTicking) {
            isTicking = false
            world.removeTickFunction(func)
        }
    }
}
