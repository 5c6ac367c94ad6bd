/*
 * Collects states and transitions for stateMachine() and turns them into a StateMachine. addState
 * returns the index that from and on use. from sets currentSource and then runs its block, so each
 * on call inside the block records a transition out of that source. Transitions are stored by
 * event class and then by source, and build replays them through StateMachine.transition, which
 * checks the bounds.
 */
package alternativa.tanks.fsm

import kotlin.reflect.KClass

internal class StateMachineBuilderImpl<E : Any> : StateMachineBuilder<E>, TransitionBuilder<E> {

    /**
     * Starts at 0, so an on call made outside any from block records a transition from state 0.
     */
    private var currentSource: Int = 0
    private var traceTransitions = false

    private val states = mutableListOf<FsmState<E>>()
    private var transitions = HashMap<KClass<out E>, HashMap<Int, Int>>()

    override fun traceTransitions() {
        traceTransitions = true
    }

    override fun addState(state: FsmState<E>): Int {
        states.add(state)
        return states.lastIndex
    }

    override fun from(source: Int, init: TransitionBuilder<E>.() -> Unit) {
        currentSource = source
        init()
    }

    override fun on(target: Int, eventClass: KClass<out E>) {
        val map = transitions.getOrPut(eventClass) { HashMap() }
        require(!map.containsKey(currentSource)) { "Transition exists: $eventClass :: $currentSource -> ${map[currentSource]}" }
        map[currentSource] = target
    }

    fun build(tag: String = ""): StateMachine<E> {
        return StateMachine(states, traceTransitions, tag).apply {
            transitions.forEach { (eClass, transitionMap) ->
                transitionMap.forEach { (from, to) ->
                    transition(eClass, from, to)
                }
            }
        }
    }

}
