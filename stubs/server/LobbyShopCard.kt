package server

import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData
import projects.tanks.multiplatform.panel.model.abonements.UserAbonementsCC
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.shop.card.ShopCardCC
import projects.tanks.multiplatform.panel.model.shop.card.discount.ShopCardDiscountCC
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseText
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseAlignment
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseTextUseAs
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC
import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum
import projects.tanks.multiplatform.panel.model.shop.goods.GoodsCC
import java.util.Properties
import java.util.concurrent.TimeUnit

/**
 * The shop's cards and the user's shop cards (abonements). A showcase item the start data names a
 * card (`shop.card.`) is loaded with ShopCardModel (its type, the time it stays on sale, whether it
 * is sold), CardGoodsModel (its goods: the item's goods and amount), ShowcaseViewModel (its name
 * and its goods' count as texts) and, with a discount, ShopCardDiscountModel (the percent off and
 * the price before it), beside the item's own models; it is bought as the item is, once a session,
 * and then told sold on its ShopCardPurchasedModel (onShopCardSold). The lobby object carries
 * UserAbonementsModel with the shop cards the start data gives the account, which Home shows with
 * their time left.
 */
class LobbyShopCard(private val connection: GameConnection, private val data: ShopCardData, uid: String, private val lobby: LobbyData) {

    /** The cards sold in this session. */
    private val sold = HashSet<Long>()

    /** When each card's sale ends, in this machine's milliseconds, from the session's start. */
    private val activeUntil = data.cards.mapValues { System.currentTimeMillis() + TimeUnit.HOURS.toMillis(it.value.hours.toLong()) }

    private val abonements = data.abonements[uid].orEmpty()

    /** The lobby object's models and data: the account's shop cards. */
    val lobbyModels: List<Long> = listOf(USER_ABONEMENTS_MODEL)

    val lobbyData: List<Pair<Long, Any>>
        get() = listOf(USER_ABONEMENTS_MODEL to UserAbonementsCC(abonements.map {
            ShopAbonementData(it.bonusType, TimeUnit.HOURS.toMillis(it.hours.toLong()), it.category)
        }))

    /** The card models of [item] beside its showcase item's; none when it isn't a card. */
    fun models(item: ShopItemData): List<Long> {
        val card = data.cards[item.id] ?: return emptyList()
        return CARD_MODELS + if (card.discountInPercent > 0) listOf(SHOP_CARD_DISCOUNT_MODEL) else emptyList()
    }

    /** The card models' data of [item]; none when it isn't a card. */
    fun data(item: ShopItemData, price: Double): List<Pair<Long, Any>> {
        val card = data.cards[item.id] ?: return emptyList()
        val goodsName = lobby.items.firstOrNull { it.id == item.goods }?.name
                ?: lobby.lootBoxes.firstOrNull { it.id == item.goods }?.name ?: item.name
        val texts = listOf(
                CCShowcaseText(TEXT_COLOR, 100, ShowcaseAlignment.CENTER, 50f, 20f, item.name, null),
                CCShowcaseText(TEXT_COLOR, 100, ShowcaseAlignment.CENTER, 50f, 45f, item.name, ShowcaseTextUseAs.COUNT))
        return listOf(
                SHOP_CARD_MODEL to ShopCardCC(activeUntil.getValue(item.id), item.name, false, item.id in sold, card.type),
                CARD_GOODS_MODEL to GoodsCC(listOf(GoodsInfoData(0, item.amount, goodsName, null))),
                SHOWCASE_VIEW_MODEL to ShowcaseViewCC(null, null, emptyList(), null, null, texts)) +
                if (card.discountInPercent > 0) {
                    listOf(SHOP_CARD_DISCOUNT_MODEL to ShopCardDiscountCC(card.discountInPercent, price * 100 / (100 - card.discountInPercent)))
                } else {
                    emptyList()
                }
    }

    /** Whether [item] is a card already sold, which can't be bought again. */
    fun isSold(item: ShopItemData): Boolean = item.id in sold

    /** Marks [item] sold when it is a card, and tells the client so. */
    fun bought(item: ShopItemData) {
        if (item.id in data.cards && sold.add(item.id)) {
            connection.call(item.id, ON_SHOP_CARD_SOLD) { buffer.writeLong(item.id) }
        }
    }

    private companion object {
        const val TEXT_COLOR = 0xFFFFFF

        const val SHOP_CARD_MODEL = 3714146481313901316L
        const val CARD_GOODS_MODEL = 6395651505226788750L
        const val SHOWCASE_VIEW_MODEL = 5817682208733860186L
        const val SHOP_CARD_DISCOUNT_MODEL = 5172585086901412996L
        const val SHOP_CARD_PURCHASED_MODEL = 8814029256295369526L
        const val USER_ABONEMENTS_MODEL = 56737018356028401L

        val CARD_MODELS = listOf(SHOP_CARD_MODEL, CARD_GOODS_MODEL, SHOWCASE_VIEW_MODEL, SHOP_CARD_PURCHASED_MODEL)

        // ShopCardPurchasedModel
        const val ON_SHOP_CARD_SOLD = 5333870472521814940L
    }
}

/**
 * The start data's cards (`shop.card.<shop item id>=<type>,<discount in percent>,<hours on sale>`)
 * and each account's shop cards (`abonements.<account>=<bonus type>:<shop category>:<hours left>,...`).
 */
class ShopCardData(
        val cards: Map<Long, Card> = emptyMap(),
        val abonements: Map<String, List<Abonement>> = emptyMap()
) {
    class Card(val type: CardTypeEnum, val discountInPercent: Int, val hours: Int)

    class Abonement(val bonusType: ShopAbonementBonusTypeEnum, val category: ShopCategoryEnum, val hours: Int)

    companion object {
        fun read(properties: Properties): ShopCardData = ShopCardData(
                StartData.keyed(properties, "shop.card.").associate { (id, fields) ->
                    id to Card(CardTypeEnum.valueOf(fields[0]), fields[1].toInt(), fields[2].toInt())
                },
                properties.stringPropertyNames().filter { it.startsWith("abonements.") }.associate { key ->
                    key.removePrefix("abonements.") to StartData.list(properties, key).map {
                        val fields = it.split(':')
                        Abonement(ShopAbonementBonusTypeEnum.valueOf(fields[0]), ShopCategoryEnum.valueOf(fields[1]), fields[2].toInt())
                    }
                })
    }
}
