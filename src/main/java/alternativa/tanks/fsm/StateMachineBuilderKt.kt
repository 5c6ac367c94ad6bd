@file:JvmName("StateMachineBuilderKt")

package alternativa.tanks.fsm

/**
 * Builds Finite State Machine
 * @param tag (optional) name. Messages will be marked with this name.
 * @param init initialization logic
 */
fun <E : Any> stateMachine(
        tag: String = "",
        init: StateMachineBuilder<E>.() -> Unit
): StateMachine<E> = StateMachineBuilderImpl<E>().apply(init).build(tag)
