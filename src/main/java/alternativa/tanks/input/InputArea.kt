package alternativa.tanks.input

/**
 * Hit-test region of the screen that activates a pointer handler.
 */
interface InputArea {
    fun contains(x: Float, y: Float): Boolean
}
