package alternativa.tanks.input

import android.graphics.RectF

/**
 * Screen position of one touch pointer, in pixels.
 */
interface PointerPosition {
    val x: Float
    val y: Float
}

/**
 * @return `true`, если точка [pointerPosition] находится внутри прямоугольника, иначе -- `false`.
 */
fun RectF.contains(pointerPosition: PointerPosition) = contains(pointerPosition.x, pointerPosition.y)

/**
 * Устанавливает позицию указателя с идентификатором [devicePointerId] на
 * позицию [pointerPosition].
 */
fun Input.setPointerState(devicePointerId: DevicePointerId, pointerPosition: PointerPosition, isActive: Boolean) {
    // The x and y values are read once here, so later changes to pointerPosition do not affect
    // this call.
    setPointerState(devicePointerId, pointerPosition.x, pointerPosition.y, isActive)
}
