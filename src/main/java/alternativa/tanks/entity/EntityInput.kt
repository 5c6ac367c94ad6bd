package alternativa.tanks.entity

import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.input.GameActionId
import alternativa.tanks.input.GameAxisId
import alternativa.tanks.input.GamePointerEvent
import alternativa.tanks.input.GamePointerId

/**
 * Entity input component. Used to receive user input.
 */
interface EntityInput {
    /**
     * Bind an action from input to specified [listener].
     */
    fun addActionBinding(gameActionId: GameActionId, listener: (GameActionEvent) -> Unit)

    /**
     * Unbind an action from input to specified [listener].
     */
    fun removeActionBinding(gameActionId: GameActionId, listener: (GameActionEvent) -> Unit)

    /**
     * Bind an action from pointer to specified [listener].
     */
    fun addPointerBinding(gamePointerId: GamePointerId, listener: (GamePointerEvent) -> Unit)

    /**
     * Unbind a pointer from specified [listener].
     */
    fun removePointerBinding(gamePointerId: GamePointerId, listener: (GamePointerEvent) -> Unit)

    /**
     * Gets value of specified game axis [gameAxisId] from input device.
     */
    fun getAxisValue(gameAxisId: GameAxisId): Float
}
