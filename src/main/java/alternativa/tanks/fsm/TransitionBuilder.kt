package alternativa.tanks.fsm

import kotlin.reflect.KClass

interface TransitionBuilder<E : Any> {

    /**
     * Called as on(target, Event::class): the event moves the machine to the state with index target.
     */
    fun on(target: Int, eventClass: KClass<out E>)

}
