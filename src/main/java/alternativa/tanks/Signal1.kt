/*
 * A signal with one argument. The argument is held in a reused dispatcher during dispatch and
 * cleared afterwards.
 */
package alternativa.tanks

class Signal1<T> : AbstractSignal<(T) -> Unit>() {

    private val dispatcher = Dispatcher<T>()

    fun dispatch(arg: T) {
        dispatcher.arg = arg
        dispatch(dispatcher)
        dispatcher.arg = null
    }

    private class Dispatcher<T> : SignalDispatcher<(T) -> Unit> {

        var arg: T? = null

        override fun dispatch(binding: SignalBindingImpl<(T) -> Unit>) {
            // A null argument reaches no listener.
            arg?.let {
                binding.listener.invoke(it)
            }
        }

    }
}
