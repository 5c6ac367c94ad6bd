/*
 * A pointer event holds its id, its position, and its active state now and before.
 */
package alternativa.tanks.input

interface GamePointerEvent {
    val id: GamePointerId
    val wasActive: Boolean
    val x: Float
    val y: Float
    val isActive: Boolean
}
