package tanks.client.html5.mobile.lobby.components.tutorial

import android.view.View
import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep

/**
 * Holds the registered element for one step, plus callbacks set before or after it registers.
 */
class TutorialHintHolder(
    val step: AndroidLobbyTutorialStep
) {
    var tutorialElement: TutorialElement? = null
    private var onViewUpdatedCallback: ((View?) -> Unit)? = null
    private var onRegisterCallBack: ((TutorialElement) -> Unit) = {}
    fun register(tutorialElement: TutorialElement) {
        this.tutorialElement = tutorialElement
        // Passes on a callback that was set before registration.
        this.tutorialElement?.setOnViewUpdatedCallback(onViewUpdatedCallback)
        onRegisterCallBack(tutorialElement)
    }

    fun unregister(tutorialElement: TutorialElement) {
        // Clears only if it is the same element, so a late detach of an old element keeps a newer
        // registration.
        if (tutorialElement == this.tutorialElement) {
            this.tutorialElement = null
        }
    }

    fun setOnRegisterCallback(callback: ((TutorialElement) -> Unit)) {
        onRegisterCallBack = callback
        // Fires at once if an element is already registered.
        tutorialElement?.let { onRegisterCallBack(it) }
    }

    fun setOnViewUpdatedCallback(callback: ((View?) -> Unit)?) {
        onViewUpdatedCallback = callback
        tutorialElement?.setOnViewUpdatedCallback(callback)
    }
}
