/*
 * Links one tutorial step to the TutorialElement currently registered for it. It keeps the
 * view-updated and register callbacks, so they reach the element whichever arrives first, the
 * element or the callback.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import android.view.View
import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep

class TutorialHintHolder(
    val step: AndroidLobbyTutorialStep
) {
    var tutorialElement: TutorialElement? = null

    /** Passed on to the registered element at once, and to an element that registers later. */
    var onViewUpdatedCallback: ((View?) -> Unit)? = null
        set(callback) {
            field = callback
            tutorialElement?.setOnViewUpdatedCallback(callback)
        }

    var onRegisterCallback: ((TutorialElement) -> Unit) = {}
        set(callback) {
            field = callback
            tutorialElement?.let { callback(it) }
        }

    fun register(tutorialElement: TutorialElement) {
        this.tutorialElement = tutorialElement
        this.tutorialElement?.setOnViewUpdatedCallback(onViewUpdatedCallback)
        onRegisterCallback(tutorialElement)
    }

    fun unregister(tutorialElement: TutorialElement) {
        // Only the current element clears itself, so a late detach of a replaced element leaves
        // the newer registration in place.
        if (tutorialElement == this.tutorialElement) {
            this.tutorialElement = null
        }
    }
}
