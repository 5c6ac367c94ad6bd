/*
 * Keeps an entity's action and pointer bindings in its own lists and mirrors them onto a world
 * Input only while one is attached. Bindings added before enableInput are stored and pushed to the
 * Input once it is enabled. disableInput pulls every stored binding off the attached Input and
 * forgets it, so later additions stay local until the next enableInput.
 */
package alternativa.tanks.entity

import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.input.GameActionId
import alternativa.tanks.input.GameAxisId
import alternativa.tanks.input.GamePointerEvent
import alternativa.tanks.input.GamePointerId
import alternativa.tanks.input.Input

class EntityInputImpl : EntityInput {
    private var input: Input? = null
    private val actionBindings = ArrayList<Input.GameActionBinding>()
    private val pointerBindings = ArrayList<Input.GamePointerBinding>()

    override fun addActionBinding(gameActionId: GameActionId, listener: (GameActionEvent) -> Unit) {
        val binding = Input.GameActionBinding(gameActionId, listener)
        actionBindings.add(binding)
        input?.addActionBinding(binding)
    }

    override fun removeActionBinding(gameActionId: GameActionId, listener: (GameActionEvent) -> Unit) {
        // Matches on both id and listener, so every duplicate binding of that pair is removed at
        // once.
        val itemsToRemove = actionBindings.filter { it.gameActionId == gameActionId && it.listener == listener }
        actionBindings.removeAll(itemsToRemove)
        input?.removeActionBindings(itemsToRemove)
    }

    override fun addPointerBinding(gamePointerId: GamePointerId, listener: (GamePointerEvent) -> Unit) {
        val binding = Input.GamePointerBinding(gamePointerId, listener)
        pointerBindings.add(binding)
        input?.addPointerBinding(binding)
    }

    override fun removePointerBinding(gamePointerId: GamePointerId, listener: (GamePointerEvent) -> Unit) {
        val itemsToRemove = pointerBindings.filter { it.gamePointerId == gamePointerId && it.listener == listener }
        pointerBindings.removeAll(itemsToRemove)
        input?.removePointerBindings(itemsToRemove)
    }

    override fun getAxisValue(gameAxisId: GameAxisId): Float {
        // Reads as zero while no Input is attached.
        return input?.getAxisValue(gameAxisId) ?: 0.0F
    }

    fun enableInput(input: Input) {
        // Detaching first keeps the bindings from being registered on two inputs, or twice on one.
        disableInput()
        input.addActionBindings(actionBindings)
        input.addPointerBindings(pointerBindings)
        this.input = input
    }

    fun disableInput() {
        input?.let {
            it.removeActionBindings(actionBindings)
            it.removePointerBindings(pointerBindings)
        }
        input = null
    }
}
