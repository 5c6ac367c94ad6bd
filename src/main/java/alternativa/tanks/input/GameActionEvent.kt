/*
 * An action event carries its game action id and whether it is now pressed.
 */
package alternativa.tanks.input

interface GameActionEvent {
    val id: GameActionId
    val isPressed: Boolean
}
