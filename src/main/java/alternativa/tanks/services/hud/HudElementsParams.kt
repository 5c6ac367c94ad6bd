/*
 * Base class for the HUD layout holders. A subclass updates its values and then calls
 * notifyLayoutListeners, which calls onLayoutUpdate on each subscribed listener in subscription
 * order.
 */
package alternativa.tanks.services.hud

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler

import java.util.concurrent.LinkedBlockingQueue

/**
 * Params of game layout manager belongs to Space lifecycle.
 */
abstract class HudElementsParams {
    protected val spaceHandler by ServiceDelegate(PlatformHandler::class, "spaces")
    /**
     * A concurrent queue lets listeners subscribe or unsubscribe while a notification pass is
     * iterating, without throwing.
     */
    private val layoutListeners = LinkedBlockingQueue<LayoutListener>()

    fun subscribe(listener: LayoutListener) {
        layoutListeners.add(listener)
    }

    protected fun notifyLayoutListeners() {
        layoutListeners.forEach { it.onLayoutUpdate() }
    }

    fun unsubscribe(listener: LayoutListener) {
        layoutListeners.remove(listener)
    }

    interface LayoutListener {
        fun onLayoutUpdate()
    }
}
