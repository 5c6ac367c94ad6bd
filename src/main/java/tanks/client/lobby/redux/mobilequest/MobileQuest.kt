/*
 * Holds the mobile quest state and a reducer that returns updated copies for the quest actions.
 * Any other action returns the same instance. endTime is turned from remaining seconds into
 * absolute epoch milliseconds when the action is reduced. For example, 60 seconds becomes now plus
 * 60000. uiHandler is shared with MobileQuestInit for delayed tasks.
 */
package tanks.client.lobby.redux.mobilequest

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler

data class MobileQuest(
    val countSteps: Int = 0,
    val rewards: Map<Int, Reward> = emptyMap(),
    val skipStepShopItemId: Long = 0L,
    val currentStep: Int = 0,
    val endTime: Long = 0,
    val waitTakePrize: Boolean = false,
)

internal val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

fun mobileQuestReducer(action: Any, quest: MobileQuest): MobileQuest = when (action) {
    is MobileQuestSetData -> quest.copy(countSteps = action.countSteps, rewards = action.rewards, skipStepShopItemId = action.skipStepShopItemId)
    is MobileQuestSetUserData -> quest.copy(currentStep = action.currentStep,
            endTime = System.currentTimeMillis() + action.remainingTimeInSec * 1000)
    is MobileQuestChangeStep -> quest.copy(currentStep = action.step)

    is MobileQuestSetWaitPrizeState -> {
        quest.copy(waitTakePrize = action.state)
    }
    else -> quest
}
