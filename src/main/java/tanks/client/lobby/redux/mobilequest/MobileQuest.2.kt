package tanks.client.lobby.redux.mobilequest

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler

internal val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

/**
 * Unknown actions return the quest unchanged. User data turns the relative remaining seconds into
 * an absolute deadline, e.g. 90 s becomes now + 90000 ms.
 */
fun mobileQuestReducer(action: Any, quest: MobileQuest): MobileQuest = when (action) {
    is MobileQuestSetData -> quest.copy(countSteps = action.countSteps, rewards = action.rewards, skipStepShopItemId = action.skipStepShopItemId)
    is MobileQuestSetUserData -> quest.copy(step = action.currentStep,
            nextStepTimestamp = System.currentTimeMillis() + action.remainingTimeInSec * 1000)
    is MobileQuestChangeStep -> quest.copy(step = action.step)

    is MobileQuestSetWaitPrizeState -> {
        quest.copy(waitTakePrize = action.state)
    }
    else -> quest
}
