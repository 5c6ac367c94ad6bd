/*
 * Makes one touch area act as a key: accepting a touch sets deviceKey pressed, and releasing it
 * sets it released. After each change, the optional callback gets the new state. update is empty
 * because a key has no value that depends on the pointer's position.
 */
package alternativa.tanks.input

open class KeyDispatcher(
        private val input: Input,
        private val deviceKey: DeviceKeyId,
        private val activationArea: InputArea,
        private val pointerCallback: ((Boolean) -> Unit)? = null
) : SinglePointerHandler() {
    override fun accept(pointerPosition: PointerPosition): Boolean {
        return activationArea.contains(pointerPosition)
    }

    override fun activate(pointerPosition: PointerPosition) {
        input.setKeyState(deviceKey, true)
        pointerCallback?.invoke(true)
    }

    override fun deactivate(pointerPosition: PointerPosition) {
        input.setKeyState(deviceKey, false)
        pointerCallback?.invoke(false)
    }

    override fun update(pointerPosition: PointerPosition) {}
}
