package server

import platform.multiplatform.models.commons.description.DescriptionModelCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerModelCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidSpecialOfferModelCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.MediumTimeOfferCC
import projects.tanks.multiplatform.panel.model.shop.price.ShopItemCC
import projects.tanks.multiplatform.panel.model.shop.shopitemcategory.ShopItemCategoryCC
import projects.tanks.multiplatform.panel.model.shop.specialkit.SpecialKitPackageCC
import java.util.Properties
import server.Lobby.Companion.DESCRIPTION_MODEL
import server.Lobby.Companion.SHOP_ITEM_MODEL
import server.Lobby.Companion.SHOP_ITEM_CATEGORY_MODEL

/**
 * The shop's special offer, loaded with the lobby: an object of its own with the showcase item's
 * models (its price in the start data's money, its category, its name), AndroidSpecialOfferModel
 * (the price before the sale, the sale, the time left), AndroidBannerModel (the banner's kind,
 * order and cooldown), SpecialKitPackageModel (the pack's contents, which its offer shows) and, for
 * a medium time pack, MediumTimeOfferModel (its paint's preview picture), beside the
 * purchase-of-upgrades item the client's offers wait for; then the lobby object's
 * ShopItemLoaderForAndroidModel tells the client the offers are there
 * (specialOfferLoaded), and Home shows the offer's banner. Sold for money, the offer is bought
 * through the store's billing only.
 */
class LobbyShopOffer(private val connection: GameConnection, private val data: ShopOfferData, uid: String) {

    /** Whether the account [uid] is offered it. */
    private val offered = data.id != 0L && uid in data.accounts

    /** Whether the account is sent offers: the purchase-of-upgrades item goes to every account. */
    private val loads = offered || data.purchaseOfUpgradesItem != 0L

    val models: List<Long> = if (loads) listOf(SHOP_ITEM_LOADER_MODEL) else emptyList()

    /**
     * The purchase-of-upgrades item's object, with its price in the offer's currency, which the
     * one-time offer after a garage purchase shows and sells to every account; and the offer's, for
     * an account offered it.
     */
    val objects: List<ServerObject>
        get() {
            val upgrades = ServerObject(data.purchaseOfUpgradesItem, listOf(PURCHASE_OF_UPGRADES_MODEL, SHOP_ITEM_MODEL, SHOP_ITEM_CATEGORY_MODEL), listOf(
                    SHOP_ITEM_MODEL to ShopItemCC(data.currency, data.currency, null, data.purchaseOfUpgradesPrice / 100.0, 2),
                    SHOP_ITEM_CATEGORY_MODEL to ShopItemCategoryCC(SpaceObjects.gameObject(data.purchaseOfUpgradesCategory))))
            if (!offered) {
                return if (data.purchaseOfUpgradesItem == 0L) emptyList() else listOf(upgrades)
            }
            val price = data.priceCents / 100.0
            val oldPrice = price * 100 / (100 - data.saleInPercent)
            val kit = SpecialKitPackageCC(data.crystals, data.supplies, 0, data.items, data.premiumDays, data.premiumDays > 0, emptyList(), false)
            val paintPreview = SpaceObjects.image(data.paintPreview)
            val mediumPack = if (data.banner == AndroidBannerType.MEDIUM_TIME_PACK) listOf(MEDIUM_TIME_OFFER_MODEL to MediumTimeOfferCC(paintPreview)) else emptyList()
            val offerData = listOf(
                    DESCRIPTION_MODEL to DescriptionModelCC().apply { name = data.name; description = data.name },
                    SHOP_ITEM_MODEL to ShopItemCC(data.currency, data.currency, null, price, 2),
                    SHOP_ITEM_CATEGORY_MODEL to ShopItemCategoryCC(SpaceObjects.gameObject(data.category)),
                    SPECIAL_OFFER_MODEL to AndroidSpecialOfferModelCC(oldPrice, price, data.saleInPercent, data.hoursLeft * 3600, data.hoursLeft > 0),
                    BANNER_MODEL to AndroidBannerModelCC(null, data.cooldownHours, data.order, data.banner),
                    SPECIAL_KIT_PACKAGE_MODEL to kit) + mediumPack
            return listOf(
                    upgrades,
                    ServerObject(data.id, offerData.map { it.first }, offerData,
                            if (mediumPack.isEmpty()) emptyList() else listOf(paintPreview)))
        }

    /** Tells the client on the lobby object [userId] that the offers are loaded, once [objects] are. */
    fun loaded(userId: Long) {
        if (loads) {
            connection.call(userId, SPECIAL_OFFER_LOADED)
        }
    }

    private companion object {
        const val SPECIAL_OFFER_MODEL = 8197765134463678459L
        const val BANNER_MODEL = 138302228481306525L
        const val PURCHASE_OF_UPGRADES_MODEL = 2811227871157229446L
        const val SHOP_ITEM_LOADER_MODEL = 8144960540559298261L
        const val SPECIAL_KIT_PACKAGE_MODEL = 6192892501890483066L
        const val MEDIUM_TIME_OFFER_MODEL = 1772869797558659219L

        // ShopItemLoaderForAndroidModel
        const val SPECIAL_OFFER_LOADED = 5416547104995388366L
    }
}

/**
 * The special offer of the start data (its block `offer.`): the showcase item's [id] (0: no offer),
 * [name], price in [currency] cents, showcase [category], [saleInPercent], [hoursLeft] (0: no time
 * limit), the banner's kind, [order] and cooldown, the purchase-of-upgrades item's id, price (in
 * [currency] cents) and showcase category, the
 * [accounts] it is offered to, and the pack's contents: its [crystals], each supply's amount
 * ([supplies]), its loot boxes ([items]), its premium days and, for a medium time pack, the image
 * resource of its paint's preview.
 */
class ShopOfferData(
        val id: Long = 0,
        val name: String = "",
        val priceCents: Int = 0,
        val currency: String = "EUR",
        val category: Long = 0,
        val saleInPercent: Int = 0,
        val hoursLeft: Int = 0,
        val banner: AndroidBannerType = AndroidBannerType.BEGINNER_STARTER_PACK,
        val order: Int = 0,
        val cooldownHours: Int = 0,
        val purchaseOfUpgradesItem: Long = 0,
        val purchaseOfUpgradesPrice: Int = 0,
        val purchaseOfUpgradesCategory: Long = 0,
        val accounts: List<String> = emptyList(),
        val crystals: Int = 0,
        val supplies: Int = 0,
        val items: Int = 0,
        val premiumDays: Int = 0,
        val paintPreview: Long = 0
) {
    companion object {
        fun read(properties: Properties): ShopOfferData {
            fun value(key: String, default: String): String = properties.getProperty(key, default).trim()
            return ShopOfferData(
                    id = value("offer.id", "0").toLong(),
                    name = value("offer.name", ""),
                    priceCents = value("offer.price", "0").toInt(),
                    currency = value("offer.currency", "EUR"),
                    category = value("offer.category", "0").toLong(),
                    saleInPercent = value("offer.saleInPercent", "0").toInt(),
                    hoursLeft = value("offer.hoursLeft", "0").toInt(),
                    banner = AndroidBannerType.valueOf(value("offer.banner", "BEGINNER_STARTER_PACK")),
                    order = value("offer.order", "0").toInt(),
                    cooldownHours = value("offer.cooldownHours", "0").toInt(),
                    purchaseOfUpgradesItem = value("offer.purchaseOfUpgradesItem", "0").toLong(),
                    purchaseOfUpgradesPrice = value("offer.purchaseOfUpgradesPrice", "0").toInt(),
                    purchaseOfUpgradesCategory = value("offer.purchaseOfUpgradesCategory", "0").toLong(),
                    accounts = StartData.list(properties, "offer.accounts"),
                    crystals = value("offer.crystals", "0").toInt(),
                    supplies = value("offer.supplies", "0").toInt(),
                    items = value("offer.items", "0").toInt(),
                    premiumDays = value("offer.premiumDays", "0").toInt(),
                    paintPreview = value("offer.paintPreview", "0").toLong())
        }
    }
}
