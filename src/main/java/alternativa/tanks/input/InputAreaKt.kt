/*
 * Lets `position in area` test a PointerPosition by its x and y.
 */
@file:JvmName("InputAreaKt")

package alternativa.tanks.input

operator fun InputArea.contains(position: PointerPosition) = contains(position.x, position.y)
