/*
 * Builder methods that stateMachine() receives to declare states and transitions.
 */
package alternativa.tanks.fsm

interface StateMachineBuilder<E : Any> {

    fun addState(state: FsmState<E>): Int
    fun from(source: Int, init: TransitionBuilder<E>.() -> Unit)
    fun traceTransitions()

}
