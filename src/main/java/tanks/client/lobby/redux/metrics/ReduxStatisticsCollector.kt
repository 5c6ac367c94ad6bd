/*
 * Redux middleware that mirrors selected actions to analytics before passing them on. For each
 * action, middleware reads the store state as it was before the action, sends any matching events
 * through StatisticsSender, and then hands the action to the next dispatch function. On user
 * properties it instead sets the user id in YandexMetrica and AppsFlyer. Special-offer events are
 * keyed by the offer's banner type name joined with its item id, and the initiate event is
 * remembered in account storage so it goes out once per key.
 */
package tanks.client.lobby.redux.metrics

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService
import com.minofen.redux.Store
import com.appsflyer.AppsFlyerLib
import com.yandex.metrica.YandexMetrica
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.banners.BannersActions
import tanks.client.lobby.redux.battle.controls.UseSupply
import tanks.client.lobby.redux.entrance.LoginByExternalNetworkActions
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.garage.GarageItemMountedApply
import tanks.client.lobby.redux.garage.GarageUpgradeSpeedAction
import tanks.client.lobby.redux.garage.GarageUpgradeStartedAction
import tanks.client.lobby.redux.lootboxes.ContainerActions
import tanks.client.lobby.redux.mobilequest.MobileQuestChangeStep
import tanks.client.lobby.redux.mobilequest.MobileQuestSetWaitPrizeState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.DailyQuestAction
import tanks.client.lobby.redux.shop.MakePayment
import tanks.client.lobby.redux.specialoffer.SpecialOffer
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction
import tanks.client.lobby.redux.user.UserActions

object ReduxStatisticsCollector {

    private val storage: StorageService by ServiceDelegate()

    /**
     * The when block has no else branch, so unlisted actions send nothing. Every action, matched
     * or not, still reaches dispatchFunctionType, whose result becomes this function's result.
     * Because the event code runs first, store.state here is the state before the action.
     */
    fun middleware(store: Store<TOState>, dispatchFunctionType: (Any) -> Any?): (Any) -> Any? = { action ->

        val currentSpecialOffer = store.state.specialOffers.specialOffer

        when (action) {

            is UserActions.SetUserPropertiesAction -> {
                // pass the user_id to YandexMetrica
                YandexMetrica.setUserProfileID(action.user.id.toString())
                // pass the user_id to AppsFlyer
                AppsFlyerLib.getInstance().setCustomerUserId(action.user.id.toString())
            }

            is DailyQuestAction.ShowDailyQuestCompleted -> StatisticsSender.sendEvent("quest", "daily", "complete")

            is DailyQuestAction.TakePrize -> StatisticsSender.sendEvent("quest", "daily", "claim")

            is MobileQuestChangeStep ->
                StatisticsSender.sendEvent("quest", "newbies", "complete")

            is MobileQuestSetWaitPrizeState ->
                StatisticsSender.sendEvent("quest", "newbies", "claim")

            is GarageItemMountedApply -> {
                // Garage events use the item category name both as event category and as label
                // prefix, e.g. a category named C and item id 7 give label C_7.
                val categoryName = action.item.category.name
                StatisticsSender.sendEvent(categoryName, "install", categoryName + "_" + action.item.id)
            }

            is GarageUpgradeStartedAction -> {
                val categoryName = action.item.category.name
                StatisticsSender.sendEvent(categoryName, "levelup", categoryName + "_" + action.item.id)
            }

            is GarageUpgradeSpeedAction -> {
                val categoryName = action.item.category.name
                StatisticsSender.sendEvent(categoryName, "levelup_speed", categoryName + "_" + action.item.id)
            }

            is UseSupply ->
                StatisticsSender.sendEvent(
                        ItemCategoryEnum.INVENTORY.name,
                        "use_supply_" + action.index,
                        "battle_" + currentBattleId.toString())

            is ContainerActions.OpenLootBoxApply -> {
                val lootBoxes = store.state.lootBoxes.lootBoxes
                // The box must already be in the loot box map; an unknown id throws at the !!
                // before the action is dispatched.
                val box = lootBoxes[action.id]!!
                // Only LOOT_BOX containers report the opened amount as paid_<amount>; every other
                // container type is labelled free.
                if (box.type == ContainerTypeEnum.LOOT_BOX) {
                    StatisticsSender.sendEvent("chest", "open", "paid_" + action.amount)
                } else {
                    StatisticsSender.sendEvent("chest", "open", "free")
                }
            }

            is NavigationActions.GoTo -> {
                // This is an exact class comparison, while the close check below uses is and so
                // also matches subclasses of NavigationRoot.Shop.
                if (action.screen::class == NavigationRoot.Shop::class) {
                    StatisticsSender.sendEvent("store", "open")
                }

                // Close fires when leaving the shop; the state has not changed yet, so
                // screen.current is still the screen being left.
                if (store.state.screen.current is NavigationRoot.Shop && action.screen !is NavigationRoot.Shop) {
                    StatisticsSender.sendEvent("store", "close")
                    val shopState = store.state.shop
                    // If no payment was processed during the visit, one more event says how far
                    // the user got: an initiated payment gives item_was_selected, otherwise
                    // store_was_opened.
                    if (!shopState.shopAnalytics.paymentWasProcessed) {
                        if (shopState.shopAnalytics.paymentWasInitiated) {
                            StatisticsSender.sendEvent("item_was_selected")
                        } else {
                            StatisticsSender.sendEvent("store_was_opened")
                        }
                    }
                }
            }

            is MakePayment -> {
                val shopItems = store.state.shop.shopItems.items
                val shopItem = shopItems[action.itemId]
                // An item missing from the shop map falls back to category id 0. If that category
                // is also absent, the type string is empty and the label takes the purchase_ form.
                val categoryId = shopItem?.categoryId ?: 0L
                val category = store.state.shop.shopCategories.categories[categoryId]
                val categoryTypeString = category?.type?.name ?: ""
                val label: String =
                        if (categoryTypeString == ShopCategoryEnum.PAINTS.name) {
                            "paint_" + action.itemId
                        } else {
                            "purchase_" + action.itemId
                        }
                StatisticsSender.sendEvent("purchase", categoryTypeString, label)

                //проверка на акционный товар и отправка события покупки
                val itemId = action.itemId
                // Buying the current offer's item also sends a buy event under the offer key; with
                // no offer nothing extra is sent.
                if (currentSpecialOffer != null) {
                    if (itemId == currentSpecialOffer.itemId) {
                        sendSpecialOfferBuyEvent(currentSpecialOffer)
                    }
                }
            }

            is UserActions.UpdateRank ->
                StatisticsSender.sendEvent("progress", "acheve", action.rank.toString())

            is LoginByPasswordAction.Login -> StatisticsSender.sendEvent("login", "obraro")

            is LoginByExternalNetworkActions.LoginOrRegisterWithGoogle ->
                StatisticsSender.sendEvent("login", "google")

            is SpecialOfferAction.SetSpecialOffer -> {
                sendSpecialOfferEvent(action.offer)
            }

            is BannersActions.ShowBanner -> {
                // Only a banner of the same type as the current offer counts as showing that
                // offer.
                if (action.banner.type == currentSpecialOffer?.bannerType) {
                    sendShowBannerSpecialOfferEvent(currentSpecialOffer!!)
                }
            }

            is SpecialOfferAction.SendEventStatisticsOpeningSpecialOffers -> {
                // Opening is matched the same way, by banner type against the offer taken from
                // state before this action.
                if (action.bannerType == currentSpecialOffer?.bannerType) {
                    sendOpenBannerSpecialOfferEvent(currentSpecialOffer!!)
                }
            }
        }

        dispatchFunctionType(action)
    }

    /**
     * Метод отправки инициации для всех акционных предложений
     */
    private fun sendSpecialOfferEvent(offer: SpecialOffer) {
        //событие отправляется только один раз для каждого предложения
        val category = offer.bannerType.name + offer.itemId
        // The storage key doubles as the event category, e.g. a banner type named A with item id
        // 42 gives A42; once stored, later SetSpecialOffer actions for that key send nothing.
        if (!storage.accountsStorage.contains(category)) {
            StatisticsSender.sendEvent(category, "initiate")
            storage.accountsStorage.putBoolean(category, true)
        }
    }

    private var currentBattleId: Long? = null


    /**
     * Событие для показа баннера акционного предложение
     *
     * @param offer текущее предложение
     */
    private fun sendShowBannerSpecialOfferEvent(offer: SpecialOffer) {
        // Unlike initiate, the show, open and buy events are not recorded in storage and are sent
        // on every occurrence.
        val event = offer.bannerType.name + offer.itemId
        StatisticsSender.sendEvent(event, "show_banner")
    }

    /**
     * Событие для нажатии на баннер акционного предложения
     *
     * @param offer текущее предложение
     */
    private fun sendOpenBannerSpecialOfferEvent(offer: SpecialOffer) {
        val event = offer.bannerType.name + offer.itemId
        StatisticsSender.sendEvent(event, "open_banner")
    }

    /**
     * Событие для покупки товара по баннеру акционного предложения
     *
     * @param offer текущее предложение
     */
    private fun sendSpecialOfferBuyEvent(offer: SpecialOffer) {
        val event = offer.bannerType.name + offer.itemId
        StatisticsSender.sendEvent(event, "buy")
    }
}
