/*
 * Redux action carrying the quest setup: the number of steps, rewards keyed by an Int, and the
 * shop item used to skip a step.
 */
package tanks.client.lobby.redux.mobilequest

import com.minofen.redux.Action

data class MobileQuestSetData(val countSteps: Int,
                              val rewards: Map<Int, Reward>,
                              val skipStepShopItemId: Long) : Action
