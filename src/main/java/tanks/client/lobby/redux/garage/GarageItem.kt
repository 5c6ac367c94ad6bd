/*
 * Holds an immutable snapshot of one garage item, built from a GarageItemObject by the companion's
 * create factory. The factory turns nullable sub-objects into defaults, decides whether the item
 * is buyable from the depot groups, and turns relative discount times into absolute timestamps.
 * Prices and the discount percent are worked out once, at construction. Rank and premium
 * availability read the current user from the shared redux store on every access, so they follow
 * the latest state rather than the state at creation.
 */
package tanks.client.lobby.redux.garage

import alternativa.ServiceDelegate
import alternativa.resources.types.ImageResource
import alternativa.types.currentTimeMillis
import com.minofen.redux.Store
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.discount.DiscountCC
import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperties
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.item.upgradable.UpgradableItemParams
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService
import tanks.client.lobby.redux.shop.Product
import tanks.client.lobby.redux.user.User

data class GarageItem(
    override val id: Long,
    val name: String,
    val category: ItemCategoryEnum,
    val viewCategory: ItemViewCategoryEnum,
    val priceWithoutDiscount: Int,
    val isDroppableGold: Boolean,
    val description: String,
    val preview: ImageResource,
    val isPremium: Boolean,
    val owned: Boolean,
    val mountable: Boolean,
    val mounted: Boolean,
    val mountIndex: Int,
    val position: Int,
    val minRank: Int,
    val maxRank: Int,
    val discount: Discount,
    val modification: ModificationCC?,
    val properties: List<ItemProperty>,
    val upgradeableParams: UpgradableItemParams,
    val count: Int,
    val kit: Kit?,
    val countable: Boolean,
    val deviceSale: Boolean,
    val devicesAvailable: Boolean,
    val devicePreview: ImageResource?,
    val relativeProperties: Map<RelativeProperties, Int>,
    val buyable: Boolean,
    val availableForAll: Boolean,
    val availableSkins: List<Long>,
    val availableShotSkins: List<Long>,
    val mountedSkin: Long?,
    val mountedShotSkin: Long?,
    val skinPreview: ImageResource?,
    val group: Int?, // this property exists if grouped = true, otherwise it is null
    val rarity: Rarity,
    val favorite: Boolean,

    override val isSellingForCoin: Boolean,
    override val isSellingForCrystal: Boolean
) : Product {

    /**
     * Computed on first access and then cached; the modification suffix, which brings its own
     * leading space, is added only when the upgradeable params list at least one property.
     */
    val fullName by lazy { name + if (upgradeableParams.properties.isEmpty()) "" else getModificationName() }

    /**
     * Every modification of an item points back to the same base id, and an item without
     * modification data is its own base.
     */
    val baseId: Long = modification?.baseItemId ?: id

    /**
     * toInt truncates, so the small epsilon keeps a result that floating-point math lands just
     * under a whole number from losing one unit; for example 1000 at a 15.5 discount gives 1000 *
     * 84.5 / 100 = 845.0, which becomes 845.
     */
    val priceWithDiscount = (priceWithoutDiscount * (100.0 - discount.currentDiscount) / 100 + .001).toInt()

    /**
     * Any fraction of the discount is dropped, so 15.9 reports 15.
     */
    val discountPercent = discount.currentDiscount.toInt()

    /**
     * Read from the store each time it is used, never captured, so a rank or premium change is
     * seen without rebuilding the item.
     */
    private val user: User get() = store.state.user

    fun getModificationName(): String = modification?.let { " ${formatModificationName(it.modificationIndex)}" } ?: ""

    /**
     * Multiplies the unit price by the amount; for example 3 units with discounted = true and
     * priceWithDiscount 845 cost 2535.
     */
    internal fun getPrice(amount: Int, discounted: Boolean = false): Int = amount * (if (discounted) priceWithDiscount else priceWithoutDiscount)

    /**
     * Both ends of the range are inclusive, so a user at rank 5 can use an item with minRank 5.
     */
    val isAvailableByRank get() = user.normalizedRank in minRank..maxRank

    /**
     * Any user can use a non-premium item; a premium item needs an active premium.
     */
    val isAvailableByPremium get() = user.hasPremium || !isPremium

    fun isAvailable() = isAvailableByRank && isAvailableByPremium

    val isKit get() = kit != null

    /**
     * Called on a skin item with the item that wears it; true when this id is that item's mounted
     * skin or mounted shot skin.
     */
    fun isMountedSkin(item: GarageItem) = (item.mountedSkin == id || item.mountedShotSkin == id)

    companion object {
        // Resolved through the service delegate and shared by all instances.
        private val store: Store<TOState> by ServiceDelegate<Store<TOState>>()
        private val upgradeParamsDataStub = UpgradeParamsData(0, 0, emptyList(), 0.0, 0, 0.0)
        private val upgradeableParamsStub = UpgradableItemParams(object : ItemPropertyParamsService {
            override fun getParams(property: ItemGarageProperty) = TODO()
        }, emptyList(), 0, upgradeParamsDataStub, 0, 0, 0, 0)

        // owned defaults to mounted, so a mounted item counts as owned unless told otherwise; a
        // null name or description throws, and the count is forced to 0 for items that are not
        // owned.
        fun create(
            itemPropertyParams: ItemPropertyParamsService,
            itemObject: GarageItemObject,
            mounted: Boolean = false,
            owned: Boolean = mounted,
            depotGroups: Set<Int>,
        ): GarageItem {
            // A group is kept only when the grouped flag is true, which matches the null rule on
            // the group field.
            val itemGroup = if (itemObject.grouped?.grouped == true) itemObject.grouped?.group else null
            // An ungrouped item has a null group, which the set never contains, so only the
            // server's buyable flag decides; a grouped item whose group is in depotGroups is never
            // buyable.
            val buyable = itemObject.buyable.buyable && !depotGroups.contains(itemGroup)
            return GarageItem(
                id = itemObject.id,
                name = itemObject.description.name!!,
                category = itemObject.itemCategory.category,
                viewCategory = itemObject.itemViewCategory.category,
                priceWithoutDiscount = itemObject.buyable.priceWithoutDiscount,
                isDroppableGold = itemObject.isDroppableGold,
                description = itemObject.description.description!!,
                preview = itemObject.item.preview,
                isPremium = itemObject.isPremium,
                owned = owned,
                mountable = itemObject.itemCategory.category.isMountableCategory() && !itemObject.isDistributingPaint,
                mounted = mounted,
                position = itemObject.item.position,
                minRank = itemObject.item.minRank,
                maxRank = itemObject.item.maxRank,
                discount = itemObject.id.getDiscount(itemObject.discount, buyable),
                modification = itemObject.modification,
                properties = itemObject.properties?.properties?.map { ItemProperty(itemPropertyParams.getParams(it.property), it.value) }?.sortedBy { it.params.sortIndex } ?: emptyList(),
                upgradeableParams = itemObject.upgradeableParams?.let { UpgradableItemParams.create(itemPropertyParams, it) } ?: upgradeableParamsStub,
                count = if (owned) itemObject.count else 0,
                kit = itemObject.kit,
                countable = itemObject.countable,
                devicesAvailable = itemObject.devices?.devicesAvailable ?: false,
                devicePreview = itemObject.devices?.preview,
                deviceSale = itemObject.devices?.sale ?: false,
                relativeProperties = itemObject.relativeProperties?.properties?.associate { it.property to it.value } ?: emptyMap(),
                buyable = buyable,
                mountIndex = itemObject.mountIndex,
                availableForAll = itemObject.availableForAll?.availableForAll ?: true,
                availableSkins = itemObject.availableSkins,
                availableShotSkins = itemObject.availableShotSkins,
                mountedShotSkin = itemObject.mountedShotSkin,
                mountedSkin = itemObject.mountedSkin,
                skinPreview = itemObject.skinPreview,
                group = itemGroup,
                rarity = itemObject.rarity,
                favorite = itemObject.favorite,
                isSellingForCoin = itemObject.buyable.currencyId == GameCurrencyEnum.COIN,
                isSellingForCrystal = itemObject.buyable.currencyId == GameCurrencyEnum.CRY,
            )
        }

        // Only these four categories can be mounted; create also rules out items that distribute
        // paint.
        private fun ItemCategoryEnum.isMountableCategory(): Boolean = when (this) {
            ItemCategoryEnum.WEAPON,
            ItemCategoryEnum.ARMOR,
            ItemCategoryEnum.PAINT,
            ItemCategoryEnum.DRONE -> true
            else -> false
        }

        // Called on the item id. A time that is zero, negative or not counted in the future maps
        // to 0. With now = 1,000,000 ms and 60 seconds left, the finish time is 1,060,000. A
        // timeLeft of Int.MAX_VALUE or more also gives 0.
        private fun Long.getDiscount(discount: DiscountCC, isBuyable: Boolean): Discount {
            val now = currentTimeMillis()
            val discountFinishTime = if (discount.timeLeftInSeconds > 0 && discount.timeLeftInSeconds < Int.MAX_VALUE) now + discount.timeLeftInSeconds * 1000 else 0L
            val discountStartTime =
                if (discount.timeToStartInSeconds > 0) now + discount.timeToStartInSeconds * 1000 else 0L
            return Discount(
                this,
                discount.discount,
                discountFinishTime,
                discountStartTime,
                isBuyable
            )
        }
    }
}
