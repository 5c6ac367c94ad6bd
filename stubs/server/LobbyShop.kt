package server

import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.coin.CoinInfoCC
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.shop.coin.coinpackage.CoinPackageCC
import projects.tanks.multiplatform.panel.model.shop.crystalpackage.CrystalPackageCC
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageCC
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageItemInfo
import projects.tanks.multiplatform.panel.model.shop.lootbox.LootBoxPackageCC
import projects.tanks.multiplatform.panel.model.shop.premiumpackage.PremiumPackageCC
import projects.tanks.multiplatform.panel.model.shop.price.ShopItemCC

/**
 * The shop's part of the lobby, beside what [Lobby] loads: the user's coins (CoinInfoModel on the
 * lobby object), each showcase item's price in its currency (crystals unless the start data names
 * coins or money) and the package model its category's view reads (a kit's items, a loot box
 * package's count, a coin or crystal package's amount, a premium package's days; a crystal package
 * bought gives its crystals), and the promo code item
 * (ShopPromoCodeModel), whose codes come from the start data.
 */
class LobbyShop(
        private val connection: GameConnection,
        private val data: HomeShopData,
        private val lobby: LobbyData,
        private val changeCrystals: (Int) -> Unit
) {

    /** The user's coins. */
    var coins = data.coins
        private set

    /** The promo codes activated in this session. */
    private val activatedCodes = HashSet<String>()

    val models: List<Long> = listOf(COIN_INFO_MODEL)

    val constructorData: List<Pair<Long, Any>>
        get() = listOf(COIN_INFO_MODEL to CoinInfoCC(coins))

    /** The currency [item] is sold for: crystals unless the start data says otherwise. */
    fun currency(item: ShopItemData): String = data.currencies[item.id] ?: GameCurrencyEnum.CRY.name

    /** The price of [item] as the shop shows it; money (neither crystals nor coins) has cents. */
    fun price(item: ShopItemData): ShopItemCC {
        val currency = currency(item)
        val money = currency != GameCurrencyEnum.CRY.name && currency != GameCurrencyEnum.COIN.name
        return ShopItemCC(currency, currency, null, item.price.toDouble() / (if (money) 100 else 1), if (money) 2 else 0)
    }

    /** The models of [item] beside its price, category and description: [itemData]'s and the promo code's. */
    fun itemModels(item: ShopItemData): List<Long> =
            itemData(item).map { it.first } + if (item.id in data.promoItems) listOf(SHOP_PROMO_CODE_MODEL) else emptyList()

    /** The package model's data of [item], by its category's type (the promo code item has none). */
    fun itemData(item: ShopItemData): List<Pair<Long, Any>> {
        if (item.id in data.promoItems) {
            return emptyList()
        }
        return when (lobby.shopCategories.firstOrNull { it.id == item.category }?.type) {
            ShopCategoryEnum.KITS -> {
                val goods = lobby.items.firstOrNull { it.id == item.goods }
                val infos = listOfNotNull(goods?.let { KitPackageItemInfo(item.amount, it.price, it.name) })
                listOf(KIT_PACKAGE_MODEL to KitPackageCC(infos, item.name, true))
            }
            ShopCategoryEnum.LOOT_BOXES -> listOf(LOOT_BOX_PACKAGE_MODEL to LootBoxPackageCC(item.amount, item.name))
            ShopCategoryEnum.COINS -> listOf(COIN_PACKAGE_MODEL to CoinPackageCC(item.amount))
            ShopCategoryEnum.CRYSTALS -> listOf(CRYSTAL_PACKAGE_MODEL to CrystalPackageCC(item.amount))
            ShopCategoryEnum.PREMIUM -> listOf(PREMIUM_PACKAGE_MODEL to PremiumPackageCC(item.amount))
            else -> emptyList()
        }
    }

    /** Takes [price] coins and tells the client; returns false, taking none, when the user has fewer. */
    fun payCoins(userId: Long, price: Int): Boolean {
        if (price > coins) {
            return false
        }
        changeCoins(userId, -price)
        return true
    }

    /** Changes the user's coins by [difference] and tells the client. */
    fun changeCoins(userId: Long, difference: Int) {
        coins += difference
        connection.call(userId, CHANGE_COINS_BY) { buffer.writeInt(difference) }
    }

    /** Gives the crystals of [count] bought of [item], a crystal package (its amount each). */
    fun bought(item: ShopItemData, count: Int) {
        if (lobby.shopCategories.firstOrNull { it.id == item.category }?.type == ShopCategoryEnum.CRYSTALS) {
            changeCrystals(count)
        }
    }

    /** Answers a call on one of the shop's items; returns false for a call that isn't one of these models'. */
    fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        if (objectId !in data.promoItems || methodId != ACTIVATE_PROMO_CODE) {
            return false
        }
        val code = connection.stringCodec.decode(arguments) as String
        val crystals = data.promoCodes[code]
        when {
            crystals == null -> connection.call(objectId, CODE_IS_INVALID)
            !activatedCodes.add(code) -> connection.call(objectId, CODE_ACTIVATION_BLOCKED)
            else -> {
                connection.call(objectId, CODE_ACTIVATED) {
                    val codec = ServerCodecs.codec(connection.protocol, GoodsInfoData::class)
                    LengthCodecHelper.encodeLength(this, 1)
                    codec.encode(this, GoodsInfoData(0, crystals, CRYSTALS, null))
                }
                changeCrystals(crystals)
            }
        }
        return true
    }

    private companion object {
        const val CRYSTALS = "Crystals"

        const val COIN_INFO_MODEL = 1987602940683756146L
        const val KIT_PACKAGE_MODEL = 2103303438297476110L
        const val LOOT_BOX_PACKAGE_MODEL = 8755539534673619516L
        const val COIN_PACKAGE_MODEL = 4186634155763928467L
        const val CRYSTAL_PACKAGE_MODEL = 2789386002514731022L
        const val PREMIUM_PACKAGE_MODEL = 5138794050233567698L
        const val SHOP_PROMO_CODE_MODEL = 1895761040591908729L

        // CoinInfoModel
        const val CHANGE_COINS_BY = 6761797949292995210L

        // ShopPromoCodeModel
        const val ACTIVATE_PROMO_CODE = 704133540442549971L
        const val CODE_ACTIVATED = 545824411691976918L
        const val CODE_ACTIVATION_BLOCKED = 7087196372278517243L
        const val CODE_IS_INVALID = 545831637002582130L
    }
}
