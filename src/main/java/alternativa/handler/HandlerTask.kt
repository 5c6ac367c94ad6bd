/*
 * Wraps a function as a Runnable that logs, rather than rethrows, any Throwable raised when it
 * runs.
 */
package alternativa.handler

import alternativa.AlternativaLogger

class HandlerTask(private val function: () -> Unit) : Runnable {

    constructor(runnable: Runnable) : this({
        runnable.run()
    })

    override fun run() {
        try {
            function()
        }catch (e: Throwable) {
            AlternativaLogger.error(this, e)
        }

    }
}
