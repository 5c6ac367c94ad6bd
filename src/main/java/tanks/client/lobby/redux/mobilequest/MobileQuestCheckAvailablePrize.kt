/*
 * Sets waitTakePrize only if the quest has not expired and rewards holds currentStep + 1; for
 * currentStep 2 that is key 3. It never clears the flag.
 */
package tanks.client.lobby.redux.mobilequest

import tanks.client.lobby.redux.Thunk

class MobileQuestCheckAvailablePrize : Thunk<Unit>({
    val mobileQuest = it.state.mobileQuest
    if (mobileQuest.endTime > System.currentTimeMillis() && mobileQuest.rewards.containsKey(mobileQuest.currentStep + 1)) {
        it.dispatch(MobileQuestSetWaitPrizeState(true))
    }
})
