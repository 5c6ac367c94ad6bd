/*
 * Redux action carrying new tutorial hints data to be stored in state.
 */
package tanks.client.lobby.redux.tutorialHints

import com.minofen.redux.Action
import projects.tanks.multiplatform.panel.model.tutorialhints.TutorialHintsData

data class SetTutotialHintsData(val tutorialHintsData: TutorialHintsData) : Action
