/*
 * Checks ShopFragment on a LobbyScreenHost by feeding the store shop actions before opening it:
 * categories, items, names or kit packages, then ApplyInitShop and a NavigationActions.GoTo. Each
 * test first dispatches CreateGoogleBillingManager with host.launch(). The first two tests assert
 * straight after opening. The last two dispatch more actions once the fragment is open and call
 * host.idle(), so they check how the fragment follows later state changes. Assertions read views
 * found by tag or id, or fields of the store's state.
 */
package tanks.client.html5.mobile.lobby.components.shop

import alternativa.client.type.NullGameObject
import alternativa.types.currentTimeMillis
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageItemInfo
import tanks.client.html5.mobile.lobby.components.LobbyScreenHost
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.first_purchase_bonus.FirstPurchaseBonusActions
import tanks.client.lobby.redux.lobbyTutorial.LobbyTutorialActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.ChallengesActions
import tanks.client.lobby.redux.shop.ApplyInitShop
import tanks.client.lobby.redux.shop.Category
import tanks.client.lobby.redux.shop.CreateGoogleBillingManager
import tanks.client.lobby.redux.shop.InitCategory
import tanks.client.lobby.redux.shop.InitKitPackage
import tanks.client.lobby.redux.shop.InitShopItem
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.KitPackage
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.ShopItemName

@RunWith(RobolectricTestRunner::class)
class ShopFragmentTest {

    private val host = LobbyScreenHost()

    @Before
    fun start() = host.start()

    @After
    fun stop() = host.stop()

    /** A loaded shop lists its items by category; tapping one starts its purchase. */
    @Test
    fun theShopListsItsItemsAndATapStartsThePurchase() {
        // The billing manager is created first in every test, before any shop data.
        host.store.dispatch(CreateGoogleBillingManager(host.launch()))
        host.store.dispatch(InitCategory(Category(1, 0, false, "Paints", "Paints for your tank", ShopCategoryEnum.PAINTS)))
        // The item's third argument, 1, equals the Paints category's first argument; later item 11
        // uses 2, which equals the Kits category's.
        host.store.dispatch(InitShopItem(10, ShopItem(10, NullGameObject, 1, 0, 1.99, 1.99, "USD", 2, null, false, false)))
        // The name is keyed by the same id, 10, that the item view is later found by as the tag
        // "10".
        host.store.dispatch(InitShopItemName(10, ShopItemName("Emerald", null)))
        // ApplyInitShop follows all the Init actions, and navigation to the shop comes after it.
        host.store.dispatch(ApplyInitShop)
        host.store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop()))

        host.open(ShopFragment())
        // The search covers the whole window, so the item is found wherever the fragment placed
        // it.
        val item = host.activity.window.decorView.findViewWithTag<View>("10")

        assertEquals("Emerald", item.findViewById<TextView>(R.id.shop_item_name).text.toString())
        item.performClick()
        host.idle()
        // The purchase start is checked through the analytics flag in the store, not through any
        // billing screen.
        assertTrue(host.store.state.shop.shopAnalytics.paymentWasInitiated)
    }

    /** A tier reward that is due waits while the first coin purchase banner shows. */
    @Test
    fun theFirstCoinPurchaseBannerIsNotCoveredByATierReward() {
        host.store.dispatch(CreateGoogleBillingManager(host.launch()))
        // The tutorial step is set to DISABLED.
        host.store.dispatch(LobbyTutorialActions.Initialize(AndroidLobbyTutorialStep.DISABLED, null, null))
        // The banner's first-show time is set to now.
        host.store.dispatch(FirstPurchaseBonusActions.SetCoinBannerFirstShowedTime(currentTimeMillis()))
        // One tier plus a battle pass purchase.
        host.store.dispatch(ChallengesActions.DoSetTiers(listOf(Tier(null, null, false, 0))))
        host.store.dispatch(ChallengesActions.PurchaseBattlePass)
        host.store.dispatch(ApplyInitShop)
        host.store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop()))

        host.open(ShopFragment())

        // The current dialog is the first coin purchase one, not a tier reward.
        assertEquals(DialogType.FIRST_COIN_PURCHASE, host.store.state.dialogState.current)
    }

    /** A category whose first item comes after the shop has opened gets its entry in the menu. */
    @Test
    fun aCategoryThatGetsItsFirstItemJoinsTheMenu() {
        host.store.dispatch(CreateGoogleBillingManager(host.launch()))
        host.store.dispatch(InitCategory(Category(1, 0, false, "Paints", "Paints for your tank", ShopCategoryEnum.PAINTS)))
        // Kits has no item when the shop opens; its item arrives only after opening.
        host.store.dispatch(InitCategory(Category(2, 1, false, "Kits", "Kits of items", ShopCategoryEnum.KITS)))
        host.store.dispatch(InitShopItem(10, ShopItem(10, NullGameObject, 1, 0, 1.99, 1.99, "USD", 2, null, false, false)))
        host.store.dispatch(InitShopItemName(10, ShopItemName("Emerald", null)))
        // Item 11's name is known before the item itself exists.
        host.store.dispatch(InitShopItemName(11, ShopItemName("Repair kits", null)))
        host.store.dispatch(ApplyInitShop)
        host.store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop()))
        host.open(ShopFragment())

        // Item 11 arrives with 2 as its third argument, the Kits category's first argument, after
        // the fragment is open; idle() lets the menu update.
        host.store.dispatch(InitShopItem(11, ShopItem(11, NullGameObject, 2, 0, 4.99, 4.99, "USD", 2, null, false, false)))
        host.idle()

        // The menu entry's tag is the category enum's name, "KITS".
        assertNotNull(host.activity.findViewById<View>(R.id.shop_bottom_menu).findViewWithTag<View>("KITS"))
    }

    /** A kit's info keeps one row for each of its items as the shop's state changes. */
    @Test
    fun aKitsInfoShowsEachItemOnce() {
        host.store.dispatch(CreateGoogleBillingManager(host.launch()))
        host.store.dispatch(InitShopItem(10, ShopItem(10, NullGameObject, 1, 0, 1.99, 1.99, "USD", 2, null, false, false)))
        // The kit lists one contained item.
        host.store.dispatch(InitKitPackage(10, KitPackage(true, listOf(KitPackageItemInfo(5, 20, "Repair kit")))))
        host.store.dispatch(ApplyInitShop)
        // Navigation goes straight to item 10's info page instead of the shop root.
        host.store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop.ShopItemInfo(10)))
        host.open(ShopFragment())

        // A name change after opening makes the info page redraw from the new state.
        host.store.dispatch(InitShopItemName(10, ShopItemName("Repair kits", null)))
        host.idle()

        val table = host.activity.findViewById<GridLayout>(R.id.shop_item_kit_info_table_items_kit)
        // Only ShopItemKitInfoTableRow children are counted; a row added again on redraw would
        // make the count 2.
        assertEquals(1, (0 until table.childCount).count { table.getChildAt(it) is ShopItemKitInfoTableRow })
    }
}
