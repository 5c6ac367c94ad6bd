package alternativa.tanks.fsm

import kotlin.reflect.KClass

interface TransitionBuilder<E : Any> {

    /**
     * Called as target.on(Event::class); the receiver is the destination index.
     */
    fun Int.on(eventClass: KClass<out E>)

}
