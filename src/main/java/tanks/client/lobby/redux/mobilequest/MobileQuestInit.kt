/*
 * Stores the quest configuration, then checks the endTime already in state. If that time is still
 * in the future, it adds a beginner quest banner and schedules its removal at expiry. SetData
 * leaves endTime alone, so with no prior user data it stays 0 and no banner is added.
 */
package tanks.client.lobby.redux.mobilequest

import alternativa.handler.HandlerTask

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.banners.Banner
import tanks.client.lobby.redux.banners.BannersActions

data class MobileQuestInit(val countSteps: Int, val rewards: Map<Int, Reward>, val skipStepShopItemId: Long) : Thunk<Unit>({ store ->
    store.dispatch(MobileQuestSetData(countSteps, rewards, skipStepShopItemId))
    val mobileQuest = store.state.mobileQuest
    val endTime = mobileQuest.endTime
    if (endTime > System.currentTimeMillis()) {
        // The same instance is passed to RemoveBanner later, so the removal targets exactly this
        // banner.
        val beginnerQuestBanner = Banner(AndroidBannerType.BEGINNER_QUEST, 4, 12);
        store.dispatch(BannersActions.AddBanner(beginnerQuestBanner))
        // Scheduled for the time left until endTime (epoch milliseconds), so the banner goes away
        // when the quest expires.
        uiHandler.postDelayed(HandlerTask {
            store.dispatch(BannersActions.RemoveBanner(beginnerQuestBanner))
        }, endTime - System.currentTimeMillis())
    }
})
