/*
 * Action whose step the reducer copies into currentStep without checks.
 */
package tanks.client.lobby.redux.mobilequest

import com.minofen.redux.Action

data class MobileQuestChangeStep(val step: Int) : Action
