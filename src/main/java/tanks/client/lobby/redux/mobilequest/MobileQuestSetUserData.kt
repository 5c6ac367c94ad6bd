/*
 * Redux action carrying the player's progress: the current step and the time left in seconds.
 */
package tanks.client.lobby.redux.mobilequest

import com.minofen.redux.Action

data class MobileQuestSetUserData(
        val currentStep: Int,
        val remainingTimeInSec: Long
) : Action
