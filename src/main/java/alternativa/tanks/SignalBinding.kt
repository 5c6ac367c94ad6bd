/*
 * Handle to a signal subscription that can be paused or detached.
 */
package alternativa.tanks

interface SignalBinding {
    var active: Boolean
    fun detach()
}
