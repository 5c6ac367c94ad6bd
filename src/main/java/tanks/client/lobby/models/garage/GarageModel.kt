/*
 * Connects the garage game object to the lobby Redux store in both directions. On load it
 * subscribes to store events for mounting, unmounting and reloading, forwards them to the server,
 * and dispatches the garage object and the mount-delay limits. Server callbacks turn lists of game
 * objects into `GarageItemObject` snapshots through `createGarageItemObject` and dispatch them as
 * depot, market or mounted sets. Skins found while items are built are gathered in per-object data
 * via `putData`/`getData`, and the skins are pushed to the store when a category or selection call
 * reaches `itemsInitialized`. `objectLoaded` must run first, because it sets up the subscription
 * that `objectUnloaded` removes.
 */
package tanks.client.lobby.models.garage

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.client.type.getInitParamOrNull
import alternativa.types.TimeUnit
import com.minofen.redux.model.ReduxToModelGateway
import platform.multiplatform.models.commons.description.DescriptionModelCC
import platform.multiplatform.models.commons.periodtime.TimePeriodModelCC
import projects.tanks.multiplatform.commons.socialnetwork.SocialNetworkEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.AvailableForAllCC
import projects.tanks.multiplatform.garage.models.garage.GarageModelBase
import projects.tanks.multiplatform.garage.models.garage.GarageModelCC
import projects.tanks.multiplatform.garage.models.garage.temperature.TemperatureCC
import projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC
import projects.tanks.multiplatform.garage.models.item.countable.CountableItemCC
import projects.tanks.multiplatform.garage.models.item.delaymount.DelayMountCategoryCC
import projects.tanks.multiplatform.garage.models.item.device.ItemDevicesCC
import projects.tanks.multiplatform.garage.models.item.discount.DiscountCC
import projects.tanks.multiplatform.garage.models.item.grouped.GroupedCC
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC
import projects.tanks.multiplatform.garage.models.item.itemforpartners.ItemEnabledForPartnerCC
import projects.tanks.multiplatform.garage.models.item.kit.GarageKitCC
import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC
import projects.tanks.multiplatform.garage.models.item.premium.PremiumItemCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemPropertiesCC
import projects.tanks.multiplatform.garage.models.item.rarity.ItemRarityCC
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativePropertiesCC
import projects.tanks.multiplatform.garage.models.item.resistance.MountedResistancesCC
import projects.tanks.multiplatform.garage.models.item.upgradeable.UpgradeParamsCC
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC
import projects.tanks.multiplatform.garage.models.user.favorite.UserItemFavoriteCC
import projects.tanks.multiplatform.garage.skins.AvailableSkinsCC
import projects.tanks.multiplatform.garage.skins.MountedSkinCC
import projects.tanks.multiplatform.garage.skins.shot.AvailableShotSkinsCC
import projects.tanks.multiplatform.garage.skins.skinpreview.SkinPreviewCC
import tanks.client.html5.lobby.models.garage.CountableItemModel
import tanks.client.html5.lobby.models.garage.DelayMountCategoryModel
import tanks.client.html5.lobby.models.garage.DroppableGoldItemModel
import tanks.client.html5.lobby.models.garage.GarageKitModel
import tanks.client.html5.lobby.models.garage.GroupedItemModel
import tanks.client.html5.lobby.models.garage.ItemPropertiesModel
import tanks.client.html5.lobby.models.garage.TemperatureModel
import tanks.client.html5.lobby.models.garage.BuyableModel
import tanks.client.html5.lobby.models.garage.ItemEnabledForPartnerModel
import tanks.client.html5.lobby.models.garage.TimePeriodModel
import tanks.client.html5.lobby.models.garage.UpgradeableParamsConstructorModel
import tanks.client.html5.lobby.models.garage.description.DescriptionModel
import tanks.client.html5.lobby.models.garage.item.ItemCategoryModel
import tanks.client.html5.lobby.models.garage.item.RelativePropertiesModel
import tanks.client.html5.lobby.models.garage.modification.ModificationModel
import tanks.client.html5.lobby.models.other.premium.PremiumItemModel
import tanks.client.lobby.models.garage.favorite.UserItemFavoriteModel
import tanks.client.lobby.models.garage.item.ItemRarityModel
import tanks.client.lobby.models.garage.skins.AvailableShotSkinsModel
import tanks.client.lobby.models.garage.skins.AvailableSkinsItemModel
import tanks.client.lobby.models.garage.skins.MountShotSkinModel
import tanks.client.lobby.models.garage.skins.MountSkinItemModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageItemObject
import tanks.client.lobby.redux.garage.GarageItemUpdateMounted
import tanks.client.lobby.redux.garage.GarageItemsLoadedAction
import tanks.client.lobby.redux.garage.GarageObject
import tanks.client.lobby.redux.garage.GarageRemoveItemFromStore
import tanks.client.lobby.redux.garage.GarageUpdateDepotItem
import tanks.client.lobby.redux.garage.Kit
import tanks.client.lobby.redux.garage.RestoreSelectRarity
import tanks.client.lobby.redux.garage.SetGarageItemsOnDepotAction
import tanks.client.lobby.redux.garage.SetGarageItemsOnMarketAction
import tanks.client.lobby.redux.garage.SetGarageMountedAction
import tanks.client.lobby.redux.garage.SetGarageObjectAction
import tanks.client.lobby.redux.garage.SetGarageSkinsAction
import tanks.client.lobby.redux.garage.SetRestrictionMountCategory
import tanks.client.lobby.redux.garage.UnloadedGarage
import tanks.client.lobby.redux.garage.GarageItemMountedApply
import tanks.client.lobby.redux.garage.GarageItemUnmounted
import tanks.client.lobby.redux.garage.ReloadGarage
import tanks.client.lobby.redux.home.GaragePreviewActions

/**
 * The `gateway` is the only link to the store: every server callback becomes a dispatch, and store
 * events come back through the subscription registered under `this`.
 */
class GarageModel(private val gateway: ReduxToModelGateway<TOState>) : GarageModelBase(), ObjectLoadListener, ObjectUnloadListener {
    /**
     * Set from `initParam` in `objectLoaded`; it stays null until the object has loaded.
     */
    private var garageParams: GarageModelCC? = null

    /**
     * The subscription is set up before the first dispatches, so events raised while they are
     * handled already reach the listeners below.
     */
    override fun objectLoaded() {
        garageParams = initParam
        gateway.subscribe(this) {
            add(GarageItemMountedApply::class) { event ->
                if (event.needServerMount) {
                    val mountedItem = Model.currentObject.space.getObject(event.item.id)!!
                    server.itemMounted(mountedItem)
                }
            }
            // Every unmount event is forwarded. As with mounting, the item is looked up by id in
            // the current space and must be present.
            add(GarageItemUnmounted::class) { event ->
                val item = Model.currentObject.space.getObject(event.item.id)!!
                server.itemUnmounted(item)
            }
            // A reload request from the store gives the same server call as the `reloadGarage`
            // callback.
            add(ReloadGarage::class) {
                server.readyToReload()
            }
        }
        // The garage object the store keeps is built from this object's temperature params.
        gateway.dispatch(SetGarageObjectAction(GarageObject(currentObject.getInitParam<TemperatureCC>(TemperatureModel::class))))
        // Mount delays come in whole seconds and are stored per view category in milliseconds.
        val restrictionParams = currentObject.getInitParam<DelayMountCategoryCC>(DelayMountCategoryModel::class)
        // Only these four categories get a delay, so the map has no entry for any other category.
        // For example, `delayMountWeaponInSec` = 15 becomes 15000.
        val restrictionDelayMountCategories = mapOf<ItemViewCategoryEnum, Long>(
                ItemViewCategoryEnum.ARMOR to TimeUnit.SECONDS.toMillis(restrictionParams.delayMountArmorInSec.toLong()),
                ItemViewCategoryEnum.WEAPON to TimeUnit.SECONDS.toMillis(restrictionParams.delayMountWeaponInSec.toLong()),
                ItemViewCategoryEnum.DRONE to TimeUnit.SECONDS.toMillis(restrictionParams.delayMountDroneInSec.toLong()),
                ItemViewCategoryEnum.RESISTANCE to TimeUnit.SECONDS.toMillis(restrictionParams.delayMountResistanceInSec.toLong())
        )
        gateway.dispatch(SetRestrictionMountCategory(restrictionDelayMountCategories))
    }

    /**
     * The unload action is dispatched while still subscribed, and only then does the model stop
     * listening.
     */
    override fun objectUnloaded() {
        gateway.dispatch(UnloadedGarage())
        gateway.unsubscribe(this)
    }

    /**
     * Clears the drone in the home preview state by setting it to null.
     */
    override fun unmountDrone() {
        gateway.dispatch(GaragePreviewActions.SetDrone(null))
    }

    /**
     * Depot items are taken as they are, with no partner filter, unlike the market.
     */
    override fun initDepot(itemsOnDepot: List<IGameObject>) {
        gateway.dispatch(SetGarageItemsOnDepotAction(createItems(itemsOnDepot)))
    }

    /**
     * Market items are filtered by partner before they are converted, so hidden items never reach
     * the store.
     */
    override fun initMarket(itemsOnMarket: List<IGameObject>) {
        val filtered = filterItemsForCurrentPartner(itemsOnMarket)
        gateway.dispatch(SetGarageItemsOnMarketAction(createItems(filtered)))
    }

    /**
     * The partner state is read from the store once per call, not once per item.
     */
    private fun filterItemsForCurrentPartner(itemsOnMarket: List<IGameObject>): List<IGameObject> {
        val state = gateway.store.state
        val partner = state.partner
        val isInPartnerEnvironment = partner.isInPartnerEnvironment
        // The main network's enum name in lower case, e.g. `MAIN` becomes "main", is compared with
        // each item's `partnerId`.
        val mainSocialNetworkId = SocialNetworkEnum.MAIN.name.toLowerCase()
        // Example: in a partner environment with partner "x", an item for partner "y" marked
        // `availableForNonPartnerUsers` is dropped, because that flag only counts outside a
        // partner environment.
        return itemsOnMarket.filter {
            val partnerParams = it.getInitParamOrNull<ItemEnabledForPartnerCC>(ItemEnabledForPartnerModel::class)
            // Keep items without partner restriction, items of the main network, items open to non-partner users
            // outside a partner environment and items of the current partner
            partnerParams == null || partnerParams.partnerId == mainSocialNetworkId ||
                    (!isInPartnerEnvironment && partnerParams.availableForNonPartnerUsers) ||
                    (isInPartnerEnvironment && partnerParams.partnerId == partner.partnerId)
        }
    }

    /**
     * Mounted items and mounted resistances are joined as sets, so an equal object from both
     * sources appears only once.
     */
    override fun initMounted(mountedItems: List<IGameObject>) {
        gateway.dispatch(SetGarageMountedAction(createItems(mountedItems) + getMountedResistances()))
    }

    /**
     * The resistance list holds nullable slots, and a slot's position becomes the item's
     * `mountIndex`.
     */
    private fun getMountedResistances(): Set<GarageItemObject> {
        val mountedResistances = currentObject.getInitParam<MountedResistancesCC>(MountedResistancesModel::class)
        // For slots [null, A, B], A gets `mountIndex` 1 and B gets 2. The empty slot is skipped
        // but still takes up its index.
        return mountedResistances.resistances.mapIndexed { index, item -> item?.let { createGarageItemObject(it, index) } }
                .filterNotNull().toSet()
    }

    /**
     * Only ids are sent; the store keeps the item objects it already has and changes which ones
     * count as mounted.
     */
    override fun updateMountedItems(mountedItems: List<IGameObject>) {
        gateway.dispatch(GarageItemUpdateMounted(mountedItems.map { it.id }))
    }

    /**
     * The category is ignored. This, `selectFirstItemInDepot` and `select` all do the same thing.
     */
    override fun showCategory(viewCategory: ItemViewCategoryEnum) {
        itemsInitialized()
    }

    override fun selectFirstItemInDepot() {
        itemsInitialized()
    }

    override fun select(itemToSelect: IGameObject) {
        itemsInitialized()
    }

    /**
     * Skins are filled as a side effect of building items, so this is meaningful only after the
     * item lists have been converted.
     */
    private fun itemsInitialized() {
        // Only the `Skins` set is sent here; nothing in this method dispatches the `ShotSkins`
        // data.
        getData(Skins::class)?.let {
            gateway.dispatch(SetGarageSkinsAction(it.items))
        }
        gateway.dispatch(GarageItemsLoadedAction())
        // Runs after the loaded action so the saved rarity choice is applied to the loaded items.
        gateway.dispatch(RestoreSelectRarity())
    }

    /**
     * The message and crystal total are not used; the model only tells the server it is ready.
     */
    override fun reloadGarage(message: String, totalCrystals: Int) {
        server.readyToReload()
    }

    override fun removeDepotItem(item: IGameObject) {
        gateway.dispatch(GarageRemoveItemFromStore(item.id))
    }

    override fun updateDepotItem(item: IGameObject, count: Int) {
        gateway.dispatch(GarageUpdateDepotItem(item.id, count))
    }

    override fun updateTemporaryItem(item: IGameObject, remainingTimeSeconds: Int) {
    }

    /**
     * Each item gets the default `mountIndex` 0. The result is a set, so items that are equal as
     * `GarageItemObject` values merge.
     */
    private fun createItems(gameObjects: List<IGameObject>): Set<GarageItemObject> {
        return gameObjects.map { createGarageItemObject(it) }.toSet()
    }

    /**
     * Params read with `getInitParam` are expected on every item. The `OrNull` reads fall back:
     * the discount becomes a default `DiscountCC()`, the count becomes 0 and the hide flag becomes
     * false.
     */
    private fun createGarageItemObject(gameObjectItem: IGameObject, mountIndex: Int = 0): GarageItemObject {
        val userId = gateway.store.state.user.id
        // Favorites come from the current user's object, looked up by the store's user id; if that
        // object or its param is missing, `isInGroup` is false.
        val userObject = currentObject.space.getObject(userId)
        val favorite = userObject?.getInitParamOrNull<UserItemFavoriteCC>(UserItemFavoriteModel::class)
        val id = gameObjectItem.id
        val descriptionParams = gameObjectItem.getInitParam<DescriptionModelCC>(DescriptionModel::class)
        val itemParams = gameObjectItem.getInitParam<ItemModelCC>(ItemModel::class)
        val isPremium = gameObjectItem.getInitParam<PremiumItemCC>(PremiumItemModel::class).premiumItem
        val categoryParams = gameObjectItem.getInitParam<ItemCategoryCC>(ItemCategoryModel::class)
        val itemViewCategoryParams = gameObjectItem.getInitParam<ItemViewCategoryCC>(ItemViewCategoryModel::class)
        val buyableParams = gameObjectItem.getInitParam<BuyableCC>(BuyableModel::class)
        val availableForAll = gameObjectItem.getInitParamOrNull<AvailableForAllCC>(AvailableForAllModel::class)
        val discount = gameObjectItem.getInitParamOrNull<DiscountCC>(DiscountModel::class) ?: DiscountCC()

        val modification = gameObjectItem.getInitParamOrNull<ModificationCC>(ModificationModel::class)
        val properties = gameObjectItem.getInitParamOrNull<ItemPropertiesCC>(ItemPropertiesModel::class)
        val upgradeable = gameObjectItem.getInitParamOrNull<UpgradeParamsCC>(UpgradeableParamsConstructorModel::class)
        val timePeriod = gameObjectItem.getInitParam<TimePeriodModelCC>(TimePeriodModel::class)
        val itemDevices = gameObjectItem.getInitParamOrNull<ItemDevicesCC>(ItemDevicesGarageModel::class)
        // Only whether the param is present matters; its value is never read.
        val isHasDroppableGold = gameObjectItem.getInitParamOrNull<Any>(DroppableGoldItemModel::class) != null
        val count = gameObjectItem.getInitParamOrNull<CountableItemCC>(CountableItemModel::class)?.count ?: 0
        val kit = getKit(gameObjectItem)
        // Whether the item is countable comes from the model being present, separately from
        // `count`, which is 0 when the param is absent.
        val isCountable = gameObjectItem.hasModel(CountableItemModel::class)
        val hideIfCountEqualZero = gameObjectItem.getInitParamOrNull<CountableItemCC>(CountableItemModel::class)?.hideIfCountEqualZero
                ?: false
        val relativeProperties = gameObjectItem.getInitParamOrNull<RelativePropertiesCC>(RelativePropertiesModel::class)
        // These calls build full objects for each skin through this same method, which in turn
        // collects that skin's own skins.
        val availableSkins = getAvailableSkins(gameObjectItem)
        val availableShotSkins = getAvailableShotSkins(gameObjectItem)
        val mountSkinId = gameObjectItem.getInitParamOrNull<MountedSkinCC>(MountSkinItemModel::class)?.item?.id
        val mountShotSkinId = gameObjectItem.getInitParamOrNull<MountedSkinCC>(MountShotSkinModel::class)?.item?.id
        val preview = gameObjectItem.getInitParamOrNull<SkinPreviewCC>(SkinPreviewModel::class)?.preview
        val grouped = gameObjectItem.getInitParamOrNull<GroupedCC>(GroupedItemModel::class)
        val rarity = gameObjectItem.getInitParam<ItemRarityCC>(ItemRarityModel::class).rarity
        // True when the item's id is in the user's favorite list.
        val isInGroup = favorite?.itemsId?.any { it == gameObjectItem.id } ?: false
        val isHasDistribution = gameObjectItem.hasModel(DistributionByFractionModel::class)
        // The arguments are positional, so their order must match the `GarageItemObject`
        // constructor exactly.
        return GarageItemObject(id, descriptionParams, itemParams, isPremium, categoryParams,
            itemViewCategoryParams, buyableParams, availableForAll, discount, timePeriod,
            modification, properties, upgradeable, itemDevices, isHasDroppableGold, count,
            kit, isCountable, hideIfCountEqualZero, relativeProperties, mountIndex,
            availableSkins, availableShotSkins, mountSkinId, mountShotSkinId, preview, grouped, rarity, isInGroup,
            isHasDistribution)
    }

    /**
     * Returns the skin ids in their original order. As a side effect, it adds a full object for
     * each skin to the shared `Skins` data that `itemsInitialized` later dispatches.
     */
    private fun getAvailableSkins(gameObjectItem: IGameObject): List<Long> {
        val skins = mutableListOf<Long>()
        val availableSkins = gameObjectItem.getInitParamOrNull<AvailableSkinsCC>(AvailableSkinsItemModel::class)?.skins
        // The set is created and stored on first use, so later calls add to the same instance.
        val skinsData = getData(Skins::class) ?: Skins(HashSet<GarageItemObject>()).also { putData(Skins::class, it) }
        availableSkins?.let { items ->
            items.forEach {
                skins.add(it.id)
                skinsData.items.add(createGarageItemObject(it))
            }
        }
        return skins
    }

    /**
     * Works the same way as `getAvailableSkins`, but fills the separate `ShotSkins` data from the
     * shot-skin param.
     */
    private fun getAvailableShotSkins(gameObjectItem: IGameObject): List<Long> {
        val skins = mutableListOf<Long>()
        val availableSkins = gameObjectItem.getInitParamOrNull<AvailableShotSkinsCC>(AvailableShotSkinsModel::class)?.skins
        val skinsData = getData(ShotSkins::class) ?: ShotSkins(HashSet<GarageItemObject>()).also { putData(ShotSkins::class, it) }
        availableSkins?.let { items ->
            items.forEach {
                skins.add(it.id)
                skinsData.items.add(createGarageItemObject(it))
            }
        }
        return skins
    }

    /**
     * Returns null when the item has no kit param. Otherwise each kit entry keeps only the item
     * id, count and mount flag, together with the kit's discount.
     */
    private fun getKit(gameObjectItem: IGameObject): Kit? {
        val garageKitCC = gameObjectItem.getInitParamOrNull<GarageKitCC>(GarageKitModel::class)
        return garageKitCC?.run {
            Kit(discountInPercent, kitItems.map { tanks.client.lobby.redux.garage.KitItem(it.item.id, it.count, it.mount) })
        }
    }
}
