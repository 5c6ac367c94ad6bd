/*
 * Base class for a state; the machine assigns fsm when it is constructed.
 */
package alternativa.tanks.fsm

abstract class FsmState<T : Any> {

    lateinit var fsm: StateMachine<T>

    abstract fun enter(e: T)
    open fun handleEvent(e: T) {}
    open fun exitState(e: T) {}

}
