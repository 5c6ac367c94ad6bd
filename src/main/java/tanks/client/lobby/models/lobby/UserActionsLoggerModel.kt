/*
 * Turns a subset of lobby Redux actions into logging calls on the server model. When the object
 * loads, one gateway subscription registers a handler per action type, and unloading removes that
 * subscription. Each handler reads the current store state to drop repeats, meaning an action
 * whose value matches what the store already holds, and actions from the wrong screen. It then
 * calls changeScreenAction, garageAction or paymentAction. Screen ids are turned into GameScreen
 * values and category names by the two top-level functions at the end.
 */
package tanks.client.lobby.models.lobby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.IGameClass
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import com.minofen.redux.model.ModelSubscription
import com.minofen.redux.model.ReduxToModelGateway
import java.util.Locale
import kotlin.reflect.KClass
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.tanksservices.model.logging.UserActionsLoggerModelBase
import projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen
import projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction
import projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageChangeCategory
import tanks.client.lobby.redux.garage.GarageSelectItem
import tanks.client.lobby.redux.garage.GarageSelectSkin
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.quests.QuestsActions
import tanks.client.lobby.redux.settings.SettingsChangeCategory
import tanks.client.lobby.redux.shop.ChooseItemForPurchaseConfirmation
import tanks.client.lobby.redux.shop.MakePayment
import tanks.client.lobby.redux.shop.PurchaseByCoin
import tanks.client.lobby.redux.shop.PurchaseByCrystal
import tanks.client.lobby.redux.shop.SelectCategory
import tanks.client.lobby.redux.shop.SelectItem

/**
 * Тупо логгер экшенов для сервера.
 *
 * Как только в приложение прилетит какое-нибудь новое событие, можно добавить здесь отправку его на сервер.
 *
 */
class UserActionsLoggerModel : UserActionsLoggerModelBase(), ObjectLoadListener, ObjectUnloadListener {
    /**
     * Resolved through ServiceDelegate; every handler reads its store state at the moment an
     * action arrives, not a snapshot.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    /**
     * All handlers hang off a single subscription keyed by this model, so objectUnloaded can drop
     * them all at once with the same key.
     */
    override fun objectLoaded() {
        gateway.subscribe(this) {
            setupScreenActions()
            setupGarageActions()
            setupSelectShopCategoryAction()
            setupSelectShopItem()
            setupShopPaymentProceed()
            setupProcessPurchaseForGameCash()
            setupSettingsActions()
            setupQuestsActions()
        }
    }

    override fun objectUnloaded() = gateway.unsubscribe(this)

    override fun trackPurchase(currency: String, amount: Double, productId: Long, category: String) = Unit

    override fun trackPurchaseForGameCurrency(currency: String, amount: Int, productId: Long, source: String) = Unit

    /**
     * Only reports inside the shop. It is skipped when the action names the category the store
     * already holds. Screen stays the same and only the sub-screen changes, so switching category
     * A to B sends (SHOP, "A", SHOP, "B").
     */
    private fun ModelSubscription.setupSelectShopCategoryAction() {
        add(SelectCategory::class) {
            with(gateway.store.state) {
                if (screen.current !is NavigationRoot.Shop) return@add
                val from = shop.shopCategories.selectedCategoryType
                val to = it.categoryType
                if (from == to) return@add
                val fromGameScreen = screen.current.toGameScreen()
                server.changeScreenAction(fromGameScreen, from.name, fromGameScreen, to.name)
            }
        }
    }

    /**
     * Both a plain item selection and choosing an item for purchase report as ITEM_CHOOSE. Each is
     * skipped when the store already holds that same id or item, so repeating a selection sends
     * nothing.
     */
    private fun ModelSubscription.setupSelectShopItem() {
        add(SelectItem::class) {
            if (gateway.store.state.shop.selectedItemId == it.selectedItemId) return@add
            sendPaymentAction(PaymentAction.ITEM_CHOOSE, shopItemId = it.selectedItemId.toString())
        }
        add(ChooseItemForPurchaseConfirmation::class) {
            if (gateway.store.state.shop.itemForPurchase == it.item) return@add
            sendPaymentAction(PaymentAction.ITEM_CHOOSE, shopItemId = it.item.id.toString())
        }
    }

    /**
     * Only action and item id are passed; layout, country and shop category come from
     * sendPaymentAction's state-based defaults.
     */
    private fun ModelSubscription.setupShopPaymentProceed() {
        add(MakePayment::class) {
            val state = gateway.store.state
            sendPaymentAction(
                    action = PaymentAction.PROCEED,
                    shopItemId = it.itemId.toString()
            )
        }
    }

    /**
     * Coin and crystal purchases both report the same PROCEED action with the product id as item
     * id, so the currency is not distinguished in the report.
     */
    private fun ModelSubscription.setupProcessPurchaseForGameCash() {
        add(PurchaseByCoin::class) { sendPurchaseForGameCash(it.productId) }
        add(PurchaseByCrystal::class) { sendPurchaseForGameCash(it.productId) }
    }

    private fun sendPurchaseForGameCash(productId: Long) {
        sendPaymentAction(
                action = PaymentAction.PROCEED,
                shopItemId = productId.toString()
        )
    }

    /**
     * Each argument left null is filled from current state. Layout comes from the current screen,
     * country from the JVM default Locale, and category and item id from the shop state. payModeId
     * has no default and stays null unless given. Calling it with only an action while on the
     * garage sends layoutName "GARAGE".
     */
    private fun sendPaymentAction(
            action: PaymentAction,
            layoutName: String? = null,
            countryCode: String? = null,
            payModeId: String? = null,
            shopCategory: ShopCategoryEnum? = null,
            shopItemId: String? = null
    ) = with(gateway.store.state) {
        server.paymentAction(
                paymentAction = action,
                layoutName = layoutName ?: screen.current.toGameScreen()?.name,
                countryCode = countryCode ?: Locale.getDefault().country,
                payModeId = payModeId,
                shopCategory = shopCategory ?: shop.shopCategories.selectedCategoryType,
                shopItemId = shopItemId ?: shop.selectedItemId.toString()
        )
    }

    /**
     * Same pattern as the shop and garage category handlers, limited to the settings screen and
     * its current category.
     */
    private fun ModelSubscription.setupSettingsActions() {
        add(SettingsChangeCategory::class) {
            with(gateway.store.state) {
                if (screen.current !is NavigationRoot.Lobby.Settings) return@add
                val from = settings.currentCategory
                val to = it.category
                if (from == to) return@add
                val fromGameScreen = screen.current.toGameScreen()
                server.changeScreenAction(fromGameScreen, from.name, fromGameScreen, to.name)
            }
        }
    }

    /**
     * Reports any navigation whose target differs from the current screen. Sub-screens for both
     * ends are read from the same state, so each gets the category the store holds for that
     * screen. Crossing into or out of the shop additionally sends a payment event after the screen
     * change.
     */
    private fun ModelSubscription.setupScreenActions() {
        add(NavigationActions.GoTo::class) {
            with(gateway.store.state) {
                val from = screen.current
                val to = it.screen
                if (from == to) return@add
                server.changeScreenAction(
                        previousScreen = from.toGameScreen(),
                        previousSubScreen = getSubScreen(from, this),
                        currentScreen = to.toGameScreen(),
                        currentSubScreen = getSubScreen(to, this)
                )
                // Opening the shop names the screen being left as the layout, not the shop itself.
                // Garage to Shop sends OPEN_PAYMENT with layoutName "GARAGE".
                if (from !is NavigationRoot.Shop && to is NavigationRoot.Shop)
                    sendPaymentAction(
                            action = PaymentAction.OPEN_PAYMENT,
                            layoutName = from.toGameScreen()?.name
                    )
                // Leaving the shop names the destination as the layout, so Shop to Home sends
                // CLOSE_PAYMENT with "LOBBY".
                if (from is NavigationRoot.Shop && to !is NavigationRoot.Shop)
                    sendPaymentAction(
                            action = PaymentAction.CLOSE_PAYMENT,
                            layoutName = to.toGameScreen()?.name
                    )
            }
        }
    }

    /**
     * Every garage handler is ignored unless the garage is the current screen.
     */
    private fun ModelSubscription.setupGarageActions() {
        add(GarageSelectItem::class) {
            if (gateway.store.state.screen.current !is NavigationRoot.Garage) return@add
            // A null id sends nothing. The id is wrapped in an object whose id is the only
            // member that answers.
            it.itemId?.let { itemId -> server.garageAction(GarageAction.SELECT_ITEM, fakeGameObject(itemId)) }
        }

        // Skin selections report the same SELECT_ITEM action as items, so the server receives only
        // the id and cannot tell them apart. A null skin id sends nothing.
        add(GarageSelectSkin::class) {
            if (gateway.store.state.screen.current !is NavigationRoot.Garage) return@add
            it.skinId?.let { skinId -> server.garageAction(GarageAction.SELECT_ITEM, fakeGameObject(skinId)) }
        }

        // Category changes are reported as a sub-screen move within the garage, and a repeat of
        // the current category is dropped.
        add(GarageChangeCategory::class) {
            with(gateway.store.state) {
                if (screen.current !is NavigationRoot.Garage) return@add
                val from = garage.currentCategory
                val to = it.category
                if (from == to) return@add
                val fromGameScreen = screen.current.toGameScreen()
                server.changeScreenAction(fromGameScreen, from.name, fromGameScreen, to.name)
            }
        }
    }

    /**
     * Unlike the other handlers, this one has no screen or duplicate check. The current screen is
     * always QUESTS, and a null previousQuests gives a null previous sub-screen.
     */
    private fun ModelSubscription.setupQuestsActions() {
        add(QuestsActions.QuestsChangeCategory::class) {
            server.changeScreenAction(
                    previousScreen = it.previousScreen.toGameScreen(),
                    previousSubScreen = it.previousQuests?.name,
                    currentScreen = GameScreen.QUESTS,
                    currentSubScreen = it.currentQuests.name
            )
        }
    }

    // Stand-in game object that only carries an id; every other member is unsupported.
    private fun fakeGameObject(objectId: Long) = object : IGameObject {
        // Every member other than id throws UnsupportedOperationException.
        override val id = objectId

        override val name: String
            get() = throw UnsupportedOperationException()

        override val gameClass: IGameClass
            get() = throw UnsupportedOperationException()

        override val space: ISpace
            get() = throw UnsupportedOperationException()

        override val isDestroyed: Boolean
            get() = throw UnsupportedOperationException()

        // hasModel, adaptOrNull, adapt and event all throw, so garageAction can rely only on id.
        override fun hasModel(modelInterface: KClass<*>): Boolean {
            throw UnsupportedOperationException()
        }

        override fun <T : Any> adaptOrNull(interf: KClass<T>): T {
            throw UnsupportedOperationException()
        }

        override fun <T : Any> adapt(interf: KClass<T>): T {
            throw UnsupportedOperationException()
        }

        override fun <T : Any> event(interf: KClass<T>): T {
            throw UnsupportedOperationException()
        }
    }
}

/**
 * The mapping is many-to-one: Quests, WeeklyRewards and BeginnerQuest all give QUESTS. Any screen
 * not listed gives null, which callers pass on as a null screen or layout name.
 */
fun ScreenId.toGameScreen(): GameScreen? {
    return when {
        this is NavigationRoot.Lobby.Home -> GameScreen.LOBBY
        this is NavigationRoot.Lobby.Battles -> GameScreen.MATCHMAKING
        this is NavigationRoot.Lobby.Quests -> GameScreen.QUESTS
        this is NavigationRoot.Lobby.WeeklyRewards -> GameScreen.QUESTS
        this is NavigationRoot.Lobby.BeginnerQuest -> GameScreen.QUESTS
        this is NavigationRoot.Lobby.News -> GameScreen.NEWS
        this is NavigationRoot.Lobby.Settings -> GameScreen.SETTINGS
        this is NavigationRoot.Garage -> GameScreen.GARAGE
        this is NavigationRoot.Shop -> GameScreen.SHOP
        else -> null
    }
}

/**
 * Gives the enum name of the category selected on three screens; any other screen gives null.
 */
fun getSubScreen(screenId: ScreenId, state: TOState): String? {
    return when {
        screenId is NavigationRoot.Garage -> state.garage.currentCategory.name
        screenId is NavigationRoot.Shop -> state.shop.shopCategories.selectedCategoryType.name
        // Settings is matched by equality with the object, while Garage and Shop are matched by
        // type.
        screenId == NavigationRoot.Lobby.Settings -> state.settings.currentCategory.name
        else -> null
    }
}
