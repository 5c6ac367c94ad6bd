/*
 * Gives an entity a coroutine scope on Dispatchers.space tied to one Job. Destroying the component
 * cancels that Job, and with it the coroutines launched in the scope.
 */
package alternativa.tanks.battle.tutorial

import alternativa.client.space
import alternativa.tanks.entity.EntityComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class CoroutineScopeComponent : EntityComponent(), CoroutineScope {
    private val job = Job()

    override val coroutineContext: CoroutineContext get() = Dispatchers.space + job

    override fun destroyComponent() {
        super.destroyComponent()
        job.cancel()
    }
}
