/*
 * Dispatches actions to the lobby store built by LobbyReduxAndroidActivator and checks the state
 * that results, one area per test: navigation, settings, daily quests, garage, shop payment,
 * battle view, upgrades, special offers and group invitations. Each test gets a fresh store from
 * MainThreadStore, started before it and unregistered after it from the process-wide OSGi
 * registry. Each assertion reads store.state straight after dispatch, so the tests expect every
 * reduction to be finished by the time dispatch returns.
 */
package tanks.client.lobby.redux

import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.StorageService
import com.minofen.redux.ChangeListener
import com.minofen.redux.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.UpgradingNotification
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.battle.BattleViewElement
import tanks.client.lobby.redux.garage.AddNewItem
import tanks.client.lobby.redux.garage.RemoveNewItem
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.DailyQuestAction
import tanks.client.lobby.redux.remoteuserdatastorage.RemoteUserDataAction
import tanks.client.lobby.redux.section.UpdateUpgradingCategory
import tanks.client.lobby.redux.section.UpdateUpgradingItems
import tanks.client.lobby.redux.shop.FinishPaymentProcessing
import tanks.client.lobby.redux.shop.InitiatePurchaseFlow
import tanks.client.lobby.redux.shop.StartPaymentProcessing
import tanks.client.lobby.redux.specialoffer.SpecialOffer
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

/**
 * The store as LobbyReduxAndroidActivator builds and publishes it (StoreBuilder.build with the
 * gateway and thunk middlewares), on the main thread, with the services the start-up registers
 * before it.
 */
@RunWith(RobolectricTestRunner::class)
class StoreBuilderTest {

    private val host = MainThreadStore()
    private val store: Store<TOState>
        get() = host.store

    @Before
    fun startTheStore() {
        // start first calls stop, so anything an earlier test left in the shared registry is
        // dropped before the services are registered again.
        host.start()
    }

    @After
    fun stopTheStore() = host.stop()

    @Test
    fun goToPushesTheScreenLeftAndGoBackReturnsToIt() {
        // Whatever screen a new store starts on, kept to compare against after the round trip.
        val loader = store.state.screen.current
        val shop = NavigationRoot.Shop()
        // GoTo pushes the old current screen onto screenStack, so the stack becomes [initial
        // screen] and current becomes shop.
        store.dispatch(NavigationActions.GoTo(shop))
        assertEquals(shop, store.state.screen.current)
        assertEquals(listOf(loader), store.state.screen.screenStack)

        // GoBack pops that entry back into current, which leaves the stack empty.
        store.dispatch(NavigationActions.GoBack)

        assertEquals(loader, store.state.screen.current)
        assertTrue(store.state.screen.screenStack.isEmpty())
    }

    @Test
    fun goToWithoutHistoryAndResetBackStackLeaveNothingToGoBackTo() {
        val home = NavigationRoot.Lobby.Home
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop()))
        // The false argument makes the move to Home without pushing shop, so the stack stays at
        // the single initial entry from the first GoTo.
        store.dispatch(NavigationActions.GoTo(home, false))
        assertEquals(1, store.state.screen.screenStack.size)

        store.dispatch(NavigationActions.ResetBackStack)
        // Subscribed only after ResetBackStack, so the list records just the reductions that the
        // one GoBack below triggers, through each change's lastAction.
        val reduced = mutableListOf<Any?>()
        store.subscribe(object : ChangeListener<TOState> {
            override fun onChange(store: Store<TOState>) {
                reduced += store.lastAction
            }
        })
        store.dispatch(NavigationActions.GoBack)

        assertEquals(home, store.state.screen.current)
        assertTrue(store.state.screen.screenStack.isEmpty())
        // With Home current and an empty stack, the single GoBack dispatch produces three changes,
        // in this order: GoBackOnHomeScreen, then the navigation package's own GoBack, then
        // NavigationActions.GoBack itself.
        assertEquals(listOf(NavigationActions.GoBackOnHomeScreen, tanks.client.lobby.redux.navigation.GoBack, NavigationActions.GoBack), reduced)
    }

    @Test
    fun loadSettingsReadsWhatStorageHolds() {
        // The storage behind the StorageServiceAndroid that MainThreadStore registers; the keys
        // use the GameSettings:: prefix that LoadSettings reads.
        val storage = OSGi.instance.getService(StorageService::class).storage
        storage.putBoolean("GameSettings::showDamage", false)
        storage.putFloat("GameSettings::lobbyMusicVolume", 0.5f)

        store.dispatch(tanks.client.lobby.redux.settings.LoadSettings())

        assertFalse(store.state.settings.gameSettings.showDamage)
        assertEquals(0.5f, store.state.settings.gameSettings.lobbyMusicVolume)
        // The two keys are removed after the asserts, so later tests read the defaults again.
        storage.remove("GameSettings::showDamage")
        storage.remove("GameSettings::lobbyMusicVolume")
    }

    @Test
    fun takingTheLastFinishedDailyQuestHidesTheCompletedMarker() {
        // Quest 1 is finished (progress 5 of 5); quest 2 is open (progress 1 of 5).
        val finished = DailyQuestInfo().apply { questId = 1; progress = 5; finishCriteria = 5 }
        val open = DailyQuestInfo().apply { questId = 2; progress = 1; finishCriteria = 5 }
        store.dispatch(DailyQuestAction.UpdateQuests(listOf(finished, open)))
        store.dispatch(DailyQuestAction.ShowDailyQuestCompleted)

        // Taking quest 1 removes it from the list, and with no finished quest left the completed
        // flag goes back to false.
        store.dispatch(DailyQuestAction.QuestTaken(1))

        assertEquals(listOf(open), store.state.dailyQuests.quests)
        assertFalse(store.state.dailyQuests.dailyQuestCompleted)
    }

    @Test
    fun garageNewItemsKeepNoEmptyCategory() {
        store.dispatch(AddNewItem(ItemViewCategoryEnum.WEAPON, 7))
        // Adding the same id twice leaves a single entry, because each category holds a set.
        store.dispatch(AddNewItem(ItemViewCategoryEnum.WEAPON, 7))
        store.dispatch(AddNewItem(ItemViewCategoryEnum.ARMOR, 8))
        assertEquals(setOf(7L), store.state.garage.newItems[ItemViewCategoryEnum.WEAPON])

        // Removing the category's last id drops the WEAPON key itself, so only ARMOR stays in the
        // map.
        store.dispatch(RemoveNewItem(ItemViewCategoryEnum.WEAPON, listOf(7)))

        assertEquals(mapOf(ItemViewCategoryEnum.ARMOR to setOf(8L)), store.state.garage.newItems)
    }

    @Test
    fun finishedPaymentEndsProcessingAndRecordsItAsProcessed() {
        store.dispatch(StartPaymentProcessing())
        store.dispatch(InitiatePurchaseFlow(3))
        assertTrue(store.state.shop.isPaymentProcessing)
        assertTrue(store.state.shop.shopAnalytics.paymentWasInitiated)

        // One finish action clears both the processing and the initiated flags and sets the
        // processed flag.
        store.dispatch(FinishPaymentProcessing)

        assertFalse(store.state.shop.isPaymentProcessing)
        assertFalse(store.state.shop.shopAnalytics.paymentWasInitiated)
        assertTrue(store.state.shop.shopAnalytics.paymentWasProcessed)
    }

    @Test
    fun battleViewElementsHideAndShowOnce() {
        store.dispatch(BattleViewActions.SetVisibility(false, BattleViewElement.Menu))
        // Hiding the same element twice still leaves one entry in invisibleElements.
        store.dispatch(BattleViewActions.SetVisibility(false, BattleViewElement.Menu))
        assertEquals(setOf(BattleViewElement.Menu), store.state.battleViewState.invisibleElements)

        store.dispatch(BattleViewActions.SetVisibility(true, BattleViewElement.Menu))

        assertTrue(store.state.battleViewState.invisibleElements.isEmpty())
    }

    @Test
    fun anEndedUpgradeDropsItsCategory() {
        store.dispatch(UpdateUpgradingItems(listOf(UpgradingNotification(ItemViewCategoryEnum.WEAPON, 0))))

        // Ending the WEAPON upgrade leaves no upgrading category, because it was the only one.
        store.dispatch(UpdateUpgradingCategory(ItemViewCategoryEnum.WEAPON))

        assertTrue(store.state.home.upgradingCategories.isEmpty())
    }

    @Test
    fun anEarlierOffersEndLeavesTheCurrentOffer() {
        store.dispatch(SpecialOfferAction.SetSpecialOffer(SpecialOffer(AndroidBannerType.PREMIUM_SPECIAL_OFFER, 2, 0, 0, null, 9.98, 4.99, 50, null, null)))

        // The current offer's item id is 2, so removing id 1 leaves it in place.
        store.dispatch(SpecialOfferAction.RemoveSpecialOffer(1))

        assertEquals(2L, store.state.specialOffers.specialOffer?.itemId)
    }

    @Test
    fun aSecondGroupInvitationShowsOnceItsSendersNameLoads() {
        store.dispatch(MatchmakingGroupActions.InvitedToGroup(1))
        store.dispatch(MatchmakingGroupActions.InvitedToGroup(2))

        // Each invitation shows only when its sender's name arrives, and the test reads that name
        // as the first word of the notification text, in invitation order.
        store.dispatch(RemoteUserDataAction.UpdateUids(mapOf(1L to "first")))
        store.dispatch(RemoteUserDataAction.UpdateUids(mapOf(2L to "second")))

        assertEquals(listOf("first", "second"), store.state.notifications.notifications.map { it.text.substringBefore(' ') })
    }
}
