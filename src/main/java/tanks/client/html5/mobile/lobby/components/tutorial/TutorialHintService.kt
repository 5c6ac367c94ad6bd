/*
 * Keeps one process-wide TutorialHintHolder per step, created lazily, plus a disabled flag that
 * TutorialManagerFragment writes.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep

object TutorialHintService {

    var isTutorialDisabled = false

    private val hints = HashMap<AndroidLobbyTutorialStep, TutorialHintHolder>()

    fun getHintHolder(hint: AndroidLobbyTutorialStep): TutorialHintHolder  {
        return hints.getOrPut(hint) { TutorialHintHolder(hint) }
    }

    /**
     * After clear, the flag stays true and later lookups create fresh holders.
     */
    fun clear() {
        isTutorialDisabled = true
        hints.clear()
    }
}
