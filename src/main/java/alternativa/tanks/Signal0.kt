/*
 * A signal with no-argument listeners; one stateless dispatcher object invokes each binding's
 * listener.
 */
package alternativa.tanks

class Signal0 : AbstractSignal<() -> Unit>() {

    fun dispatch() {
        dispatch(Dispatcher)
    }

    private object Dispatcher : SignalDispatcher<() -> Unit> {

        override fun dispatch(binding: SignalBindingImpl<() -> Unit>) {
            binding.listener.invoke()
        }

    }
}
