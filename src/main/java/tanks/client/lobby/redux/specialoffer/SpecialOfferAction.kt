/*
 * Keeps the lobby's special-offer state and the flows around it. A reducer folds offer actions
 * into a SpecialOffers value, and thunks load prices, schedule an offer's banner and expiry, and
 * show the purchase-of-upgrades dialog. SetSpecialOffer stores the offer with a built banner, adds
 * that banner unless it has expired, and posts a delayed task on the ui handler that removes
 * banner and offer at endTime. When billing is available, OnSpecialOfferLoaded requests prices and
 * starts a RemoveBanners watcher, which drops the banner once the offer in state becomes null. The
 * upgrades dialog is shown once per storage key, tracked by a flag in account storage.
 */
package tanks.client.lobby.redux.specialoffer

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.osgi.service.storage.StorageService
import alternativa.resources.types.ImageResource

import com.minofen.redux.Action
import com.minofen.redux.GameObjectAction
import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.Store

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.banners.Banner
import tanks.client.lobby.redux.banners.BannersActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.shop.InitPriceForShopItems
import tanks.client.lobby.redux.shop.MakePayment

object SpecialOfferAction {
    /**
     * Each prefix is joined with the garage item id to make a per-item flag in account storage;
     * the smoky prefix gives a second, separate flag for the same item.
     */
    const val PURCHASE_OF_UPGRADES_STORAGE_KEY = "purchase_of_upgrades_"
    const val PURCHASE_OF_UPGRADES_SMOKY_STORAGE_KEY = "purchase_of_upgrades_smoky_"
    /**
     * Highest current upgrade level, inclusive, at which the purchase-of-upgrades offer may still
     * be shown.
     */
    const val PURCHASE_OF_UPGRADES_MAX_LEVEL = 3
    /**
     * Holds the latest watcher; each OnSpecialOfferLoaded that finds an offer replaces it, and the
     * earlier watcher is not stopped here.
     */
    private var removeBanners: RemoveBanners? = null

    val uiHandler by ServiceDelegate<PlatformHandler>("ui")
    private val localStorage by ServiceDelegate<StorageService>()

    /**
     * Returns a copied SpecialOffers, or the same value for unknown actions. MakePayment and
     * RemoveSpecialOffer clear the offer only when their id matches its itemId, so
     * RemoveSpecialOffer(5) with offer itemId 7 changes nothing.
     */
    fun reduce(action: Any, offers: SpecialOffers): SpecialOffers {
        return when (action) {
            is SetSpecialOfferApply -> offers.copy(specialOffer = action.offer)
            is SetKitFullData -> offers.copy(kitFullData = action.kitFullData)
            is SetPurchaseOfUpgradesShopItemId -> offers.copy(purchaseOfUpgradesShopItemId = action.shopItemId)
            is OnSpecialOfferLoadedApply -> offers.copy(isSpecialOffersLoaded = true)
            is MakePayment -> if (action.itemId == offers.specialOffer?.itemId) offers.copy(specialOffer = null) else offers
            is RemoveSpecialOffer -> if (action.offerId == offers.specialOffer?.itemId) offers.copy(specialOffer = null) else offers
            is SetPaintPreview -> offers.copy(painPreview = action.paintPreview)
            else -> offers
        }
    }

    class OnSpecialOfferLoaded : Thunk<Unit>({
            if(it.state.shop.isBillingAvailable) {
                // With no current offer, -1 is sent as its id, so the price request still covers
                // the upgrades item.
                val offerId = it.state.specialOffers.specialOffer?.itemId ?: -1
                val purchaseOfUpgradesShopItemId: Long = it.state.specialOffers.purchaseOfUpgradesShopItemId!!
                // OnSpecialOfferLoadedApply is dispatched from the price callback, so
                // isSpecialOffersLoaded becomes true only after prices are set up.
                it.dispatch(InitPriceForShopItems(listOf(offerId, purchaseOfUpgradesShopItemId)){it.dispatch(OnSpecialOfferLoadedApply)})

                if(it.state.specialOffers.specialOffer != null) {
                    removeBanners = RemoveBanners(it)
                    removeBanners?.watch()
                }
            }
        })    
    
    class ShowPurchaseOfUpgradesOfferIfNeed : Thunk<Unit>({
            if(!it.state.lobbyTutorialState.isTutorialInProgress) {
                val turretsItemId: Long = it.state.garage.currentItemId ?: throw RuntimeException("currentItemId is null")
                val turretsItem = it.state.garage.items.getCompositeItemById(turretsItemId)
                val item = turretsItem.current
                // A missing modification counts as index 0.
                val isFirstModification = (item.modification?.modificationIndex ?: 0.toByte()) == 0.toByte()
                val isLevelLessMaxLevel = item.upgradeableParams.currentLevel <= PURCHASE_OF_UPGRADES_MAX_LEVEL
                val isUpgrading = item.upgradeableParams.isUpgrading
                val canUpgrade: Boolean = turretsItem.isAvailableGradeByRank(1.toByte())

                // The offer is shown only for an owned first-modification item at level 3 or lower
                // that is not upgrading and cannot get grade 1 by rank.
                if (item.owned && isFirstModification && isLevelLessMaxLevel && !canUpgrade && !isUpgrading) {
                    val res: Boolean = showPurchaseOfUpgradesOfferIfNotShown(PURCHASE_OF_UPGRADES_STORAGE_KEY + item.id, it)
                    // Item id of the Smoky turret
                    if(!res && turretsItemId == 920009630969L){
                        showPurchaseOfUpgradesOfferIfNotShown(PURCHASE_OF_UPGRADES_SMOKY_STORAGE_KEY + item.id, it)
                    }
                }
            }
        })    

    fun showPurchaseOfUpgradesOfferIfNotShown(storageKey: String, store: Store<TOState>): Boolean {
        // The flag defaults to false, so the first call shows the dialog; it is written after the
        // dispatch, and later calls with the same key return false.
        if(!localStorage.accountsStorage.getBoolean(storageKey, false)) {
            store.dispatch(DialogActions.Show(DialogType.SO_PURCHASE_OF_UPGRADES))
            localStorage.accountsStorage.putBoolean(storageKey, true)
            return true
        }
        return false
    }

    data class SetSpecialOfferApply(val offer: SpecialOffer) : GameObjectAction(offer.itemId)
    internal object OnSpecialOfferLoadedApply : Action
    data class RemoveSpecialOffer(val offerId: Long) : Action
    data class SetKitFullData(val kitFullData: AndroidOfferKitFullData) : Action
    data class SetPurchaseOfUpgradesShopItemId(val shopItemId: Long) : Action
    /**
     * The player buys the upgrades offered for this garage item; the purchase-of-upgrades model
     * sends it to the server.
     */
    data class PurchaseOfUpgrades(val itemId: Long) : Action
    data class SetPaintPreview(val paintPreview: ImageResource) : Action
    data class SendEventStatisticsOpeningSpecialOffers(val bannerType: AndroidBannerType) : Action

    /**
     * The offer kept in state carries the banner built here, so RemoveBanners can later remove
     * that same banner.
     */
    data class SetSpecialOffer(val offer: SpecialOffer) : Thunk<Unit>({store ->
        val banner = Banner(offer.bannerType, offer.order, offer.cooldownTimeInHours)
        val setSpecialOfferApply = SetSpecialOfferApply(offer.copy(banner = banner))
        store.dispatch(setSpecialOfferApply)
        val endTime = offer.endTime
        /**
         * A null endTime means no expiry: the banner is added and no removal is scheduled.
         */
        if (endTime == null || endTime > System.currentTimeMillis()) {
            store.dispatch(BannersActions.AddBanner(banner))
        }
        if (endTime != null) {
            // This is scheduled even when endTime has passed; the delay is then negative, e.g.
            // endTime 1000 ms before now gives -1000.
            uiHandler.postDelayed(HandlerTask {
                store.dispatch(BannersActions.RemoveBanner(banner))
                store.dispatch(RemoveSpecialOffer(offer.itemId))
            }, endTime - System.currentTimeMillis())
        }
    })

    class RemoveBanners(val store: Store<TOState>) {
        // The selector narrows state to the current offer, so onChange sees only changes to it.
        private val reduxWatcher = ReduxStateWatcher<State, TOState>({ s,_ -> State(s.state.specialOffers.specialOffer)},::onChange, store)
        
        data class State(val specialOffer: SpecialOffer?) : RState

        private fun onChange(state: State, old: State?) {
            // This acts only on the change from an offer to none, such as after a matching
            // MakePayment or RemoveSpecialOffer.
            if (state.specialOffer == null && old?.specialOffer != null) {
                old.specialOffer?.let { s ->
                    s.banner?.let { banner ->
                        store.dispatch(BannersActions.RemoveBanner(banner))
                }}
            }
        }
    
        // Subscribes to the store and then starts the watcher; stop undoes both.
        fun watch() {
            store.subscribe(reduxWatcher)
            reduxWatcher.watch()
        }
    
        fun stop() {
            store.unsubscribe(reduxWatcher)
            reduxWatcher.stop()
        }
    }
}
