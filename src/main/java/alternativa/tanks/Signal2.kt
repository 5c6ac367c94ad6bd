/*
 * Two-argument signal: dispatch parks both arguments in one reused Dispatcher, has the base class
 * run it for each binding, then clears them so no references linger between calls.
 */
package alternativa.tanks

class Signal2<P1, P2> : AbstractSignal<Function2<P1, P2, Unit>>() {
    private val dispatcher: Dispatcher<P1, P2> = Dispatcher()

    fun dispatch(p1: P1, p2: P2) {
        dispatcher.p1 = p1
        dispatcher.p2 = p2
        dispatch(dispatcher)
        dispatcher.p1 = null
        dispatcher.p2 = null
    }

    private class Dispatcher<P1, P2> : AbstractSignal.SignalDispatcher<(P1, P2) -> Unit> {
        var p1: P1? = null
        var p2: P2? = null

        override fun dispatch(binding: AbstractSignal.SignalBindingImpl<(P1, P2) -> Unit>) {
            val p1 = p1
            val p2 = p2
            // A listener is skipped when either argument is null.
            if (p1 != null && p2 != null) {
                val listener = binding.listener
                listener(p1, p2)
            }
        }
    }
}
