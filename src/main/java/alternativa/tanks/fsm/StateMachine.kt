/*
 * Runs a finite state machine whose states are addressed by their index in the constructor list.
 * Each state has its own transition table keyed by event class. handleEvent looks up the current
 * state's table: on a match it calls exitState on the old state and then enter on the new one,
 * otherwise it passes the event to the current state's handleEvent. Call start before handling
 * events, because currentState begins at 0 whether or not that state was entered.
 */
package alternativa.tanks.fsm

import android.util.Log
import kotlin.reflect.KClass

class StateMachine<E : Any>(
        states: List<FsmState<E>>,
        var traceTransitions: Boolean = false,
        private val tag: String = ""
) {
    private data class StateEntry<T : Any>(
            val state: FsmState<T>,
            val transitions: HashMap<KClass<*>, Int>
    )

    private var currentState = 0
    /**
     * Each state gets its own empty transition table, in the same order as the states list.
     */
    private val entries = states.map { StateEntry(it, HashMap()) }

    // !!! Don't use this class directly !!!
    // For creating FSM, use: stateMachine()
    init {
        states.forEach { it.fsm = this }
    }

    /**
     * Both indices are checked against the state list, and a second transition for the same event
     * class from the same state throws IllegalArgumentException.
     */
    fun <T : E> transition(eventClass: KClass<T>, fromState: Int, toState: Int) {
        require(fromState in entries.indices) { "Parameter 'fromState' ($fromState) is out of bounds" }
        require(toState in entries.indices) { "Parameter 'toState' ($toState) is out of bounds" }
        addTransition(eventClass, fromState, toState)
    }

    private fun <T : E> addTransition(eventClass: KClass<T>, fromState: Int, toState: Int) {
        val transitions = entries[fromState].transitions
        require(!transitions.containsKey(eventClass)) { "Transition exists: $eventClass :: $fromState -> ${transitions[eventClass]}" }
        transitions[eventClass] = toState
    }

    fun start(state: Int, e: E) {
        trace { "Start ${getStateClassName(state)} on ${e::class.simpleName}" }
        currentState = state
        entries[currentState].state.enter(e)
    }

    fun stop(e: E) {
        trace { "Stopping ${getStateClassName(currentState)} on ${e::class.simpleName}" }
        entries[currentState].state.exitState(e)
    }

    fun handleEvent(e: E) {
        // The lookup uses the exact runtime class, so an event of a subclass of a registered class
        // finds no transition and goes to the current state's handleEvent.
        val transition = entries[currentState].transitions[e::class]
        if (transition != null) {
            trace { "Transition ${getStateClassName(currentState)} -> ${getStateClassName(transition)} on ${e::class.simpleName}" }
            // The old state exits before start changes currentState, so both hooks get the same
            // event.
            entries[currentState].state.exitState(e)
            start(transition, e)
        } else entries[currentState].state.handleEvent(e)
    }

    /**
     * Inlined lambda, so the message is built only when tracing is on.
     */
    private inline fun trace(message: () -> String) {
        if (traceTransitions) Log.w(">>>", "$tag ${message()}")
    }

    private fun getStateClassName(state: Int) = entries[state].state::class.simpleName ?: "<unknown>"

}
