/*
 * Handles pointers by index: activate reports whether the handler takes the pointer, and update
 * and deactivate follow it.
 */
package alternativa.tanks.input

interface PointerHandler {
    fun activate(pointerIndex: Int, pointerPosition: PointerPosition): Boolean
    fun deactivate(pointerIndex: Int, pointerPosition: PointerPosition)
    fun update(pointerIndex: Int, pointerPosition: PointerPosition)
}
