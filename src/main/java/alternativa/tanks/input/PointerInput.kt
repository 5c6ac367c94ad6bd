/*
 * Routes up to ten touch pointers to PointerHandler objects that claim them. Each game pointer
 * binding passes its events, tagged with its slot index, to handlePointerEvent. That method stores
 * the position, then acts on the press state: a new press is offered to the handlers in descending
 * zIndex order, a held press goes to the handler that claimed it, and a release deactivates that
 * handler. A pointer keeps its handler until release, remove or close, and after close both add
 * and remove throw.
 */
package alternativa.tanks.input

class PointerInput(private val input: Input) {

    private var isClosed = false

    private val entries = mutableListOf<HandlerEntry>()

    /**
     * There is one slot per binding below, and the binding at list index i writes into slot i.
     */
    private val pointerStates = Array(10) { PointerState() }

    private val pointerBindings: List<Input.GamePointerBinding> = listOf(
            GamePointer.POINTER_0,
            GamePointer.POINTER_1,
            GamePointer.POINTER_2,
            GamePointer.POINTER_3,
            GamePointer.POINTER_4,
            GamePointer.POINTER_5,
            GamePointer.POINTER_6,
            GamePointer.POINTER_7,
            GamePointer.POINTER_8,
            GamePointer.POINTER_9
    ).mapIndexed { i, id ->
        Input.GamePointerBinding(id) { event -> handlePointerEvent(i, event) }
    }

    init {
        input.addPointerBindings(pointerBindings)
    }

    internal fun handlePointerEvent(pointerIndex: Int, e: GamePointerEvent) {
        val pointerState = pointerStates[pointerIndex]
        pointerState.x = e.x
        pointerState.y = e.y
        pointerState.isActive = e.isActive
        if (e.isActive) {
            // A held press reaches only the handler that claimed it at press time; if no handler
            // claimed it, the move is dropped.
            if (e.wasActive) {
                pointerState.handler?.update(pointerIndex, pointerState)
            } else {
                pointerState.handler = getHandlerNewForPointer(pointerIndex, pointerState)
            }
        } else {
            pointerState.handler?.deactivate(pointerIndex, pointerState)
            pointerState.handler = null
        }
    }

    /**
     * The first handler whose activate returns true wins, so a handler with a higher zIndex can
     * claim a pointer before lower handlers are asked.
     */
    private fun getHandlerNewForPointer(pointerIndex: Int, pointerPosition: PointerPosition): PointerHandler? {
        entries.forEach {
            if (it.handler.activate(pointerIndex, pointerPosition)) {
                return it.handler
            }
        }
        return null
    }

    /**
     * Добавляет обработчик [handler].
     */
    fun add(handler: PointerHandler, zIndex: Int = 0) {
        if (isClosed) throw IllegalStateException("PointerInput is closed")
        if (entries.any { it.handler == handler }) throw IllegalArgumentException("Handler already exists")
        entries += HandlerEntry(handler, zIndex)
        // The sort is stable, so handlers with equal zIndex keep their insertion order: adding A
        // (0), B (5), C (0) gives B, A, C.
        if (entries.size > 1) {
            // Обработчики отсортированы по индексу в обратном порядке.
            entries.sortWith(compareByDescending { it.zIndex })
        }
    }

    /**
     * Удаляет обработчик [handler].
     */
    fun remove(handler: PointerHandler) {
        if (isClosed) throw IllegalStateException("PointerInput is closed")
        entries.removeAll { it.handler == handler }
        // Each pointer held by the removed handler gets one deactivate call and stays unclaimed
        // until its next press.
        pointerStates.forEachIndexed { pointerIndex, pointerState ->
            if (pointerState.handler == handler) {
                handler.deactivate(pointerIndex, pointerState)
                pointerState.handler = null
            }
        }
    }

    fun close() {
        if (isClosed) return
        isClosed = true
        pointerStates.forEachIndexed { pointerIndex, pointerState ->
            pointerState.handler?.deactivate(pointerIndex, pointerState)
            pointerState.handler = null
        }
        entries.clear()
        input.removePointerBindings(pointerBindings)
    }

    private class PointerState : PointerPosition {
        var handler: PointerHandler? = null
        var isActive = false
        override var x = 0f
        override var y = 0f
    }

    internal class HandlerEntry(val handler: PointerHandler, val zIndex: Int)
}
