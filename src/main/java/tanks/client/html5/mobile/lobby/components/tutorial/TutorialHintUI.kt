/*
 * Tracks which registered tutorial element has a visible target view and reports changes to one
 * listener. While a listener is set, a task on the "ui" handler recomputes the active element
 * every 100 ms and schedules itself again. Clearing the listener ends that loop after its next
 * run. Registration order sets priority: the first element whose view is shown wins.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.os.SystemClock

class TutorialHintUI {
    private val uiHandler: PlatformHandler by ServiceDelegate("ui")
    private val updateAsRunnable = HandlerTask(::update)
    private val tutorialElements: MutableList<TutorialElement> = ArrayList<TutorialElement>()
    private val UPDATE_TIME = 100

    private var onActiveElementChangedCallback: ((TutorialElement?) -> Unit)? = null
    private var activeElement: TutorialElement? = null
    
    fun register(tutorialElement: TutorialElement) {
        if (!tutorialElements.contains(tutorialElement)) {
            tutorialElements.add(tutorialElement)
        }
        updateActiveElement()
    }

    fun unregister(tutorialElement: TutorialElement) {
        tutorialElements.remove(tutorialElement)
        // Unregistering also drops the listener, so polling stops and the change caused by the
        // removal is computed without being reported.
        setOnActiveElementChangedCallback(null)
        updateActiveElement()
    }

    fun setOnActiveElementChangedCallback(callback: ((TutorialElement?) -> Unit)?) {
        onActiveElementChangedCallback = callback
        postUpdateIfCallbackNotNull()
    }

    private fun update() {
        updateActiveElement()
        postUpdateIfCallbackNotNull()
    }

    private fun updateActiveElement() {
        val currentTutorialElement = findActiveElement()
        // The listener fires only when the result differs, so staying on the same shown element
        // across many ticks calls it once.
        if (currentTutorialElement != activeElement) {
            activeElement = currentTutorialElement
            onActiveElementChangedCallback?.invoke(activeElement)
        }
    }

    private fun postUpdateIfCallbackNotNull() {
        if (onActiveElementChangedCallback != null) {
            uiHandler.postAtTime(updateAsRunnable, SystemClock.uptimeMillis() + UPDATE_TIME)
        }
    }
    
    fun getActiveElement(): TutorialElement? {
        updateActiveElement()
        return activeElement
    }

    private fun findActiveElement(): TutorialElement? {
        // A null target view counts as hidden.
        return tutorialElements.firstOrNull { it.targetView?.isShown ?: false }
    }
}
