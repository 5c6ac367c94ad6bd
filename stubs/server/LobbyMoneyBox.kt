package server

import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper
import java.util.Date
import java.util.Properties
import platform.multiplatform.models.commons.description.DescriptionModelCC
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxModelCC
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxItemCC
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum
import projects.tanks.multiplatform.panel.model.shop.price.ShopItemCC
import projects.tanks.multiplatform.panel.model.shop.shopitemcategory.ShopItemCategoryCC
import server.Lobby.Companion.DESCRIPTION_MODEL
import server.Lobby.Companion.SHOP_ITEM_MODEL
import server.Lobby.Companion.SHOP_ITEM_CATEGORY_MODEL

/**
 * The money box of the accounts the start data names ([MoneyBoxData]): the lobby object carries
 * MoneyBoxModel (whether a previous box waits to be opened) and MoneyBoxLoaderModel, and each kind
 * of box (MoneyBoxTypeEnum) is a showcase item of its own with MoneyBoxItemModel, loaded with the
 * lobby. `requestUpdate` is answered with `updated`: the current and previous boxes' content, the
 * current box's end and its fullness (its crystals of the start data's capacity); a box whose end
 * has passed becomes the previous one and an empty box starts for another period.
 * `discardOpenPreviousMoneyBox` drops the previous box; `showMoneyBox` takes no answer.
 */
class LobbyMoneyBox(private val connection: GameConnection, private val data: MoneyBoxData, uid: String, private val userId: Long) {

    private val offered = uid in data.accounts && data.items.isNotEmpty()

    private var current: MoneyBoxContent? = data.current

    private var previous: MoneyBoxContent? = data.previous

    /** The current box's end (ms), from the first update on. */
    private var endTime: Long? = null

    val models: List<Long> = if (offered) listOf(MONEY_BOX_MODEL, MONEY_BOX_LOADER_MODEL) else emptyList()

    val constructorData: List<Pair<Long, Any>>
        get() = if (offered) listOf(MONEY_BOX_MODEL to MoneyBoxModelCC(previous != null)) else emptyList()

    /** The boxes' showcase items; none when the account has no money box. */
    val objects: List<ServerObject>
        get() = if (!offered) emptyList() else data.items.map { item ->
            ServerObject(item.id, listOf(SHOP_ITEM_MODEL, SHOP_ITEM_CATEGORY_MODEL, DESCRIPTION_MODEL, MONEY_BOX_ITEM_MODEL), listOf(
                    DESCRIPTION_MODEL to DescriptionModelCC().apply { name = item.type.name; description = item.type.name },
                    SHOP_ITEM_MODEL to ShopItemCC(data.currency, data.currency, null, item.priceCents / 100.0, 2),
                    SHOP_ITEM_CATEGORY_MODEL to ShopItemCategoryCC(SpaceObjects.gameObject(data.category)),
                    MONEY_BOX_ITEM_MODEL to MoneyBoxItemCC(item.type)))
        }

    /** Tells the client the boxes' items are loaded (their prices asked for), once [objects] are. */
    fun loaded() {
        if (offered) {
            connection.call(userId, LOADED) {
                LengthCodecHelper.encodeLength(this, data.items.size)
                data.items.forEach { connection.longCodec.encode(this, it.id) }
            }
        }
    }

    /** Answers a call on the lobby object; returns false for a call that isn't the money box's. */
    fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        if (!offered || objectId != userId) {
            return false
        }
        when (methodId) {
            REQUEST_UPDATE -> update()
            DISCARD_OPEN_PREVIOUS -> {
                previous = null
                update()
            }
            SHOW_MONEY_BOX -> Unit
            else -> return false
        }
        return true
    }

    private fun update() {
        val now = System.currentTimeMillis()
        val end = endTime
        if (end != null && now >= end) {
            previous = current
            current = MoneyBoxContent(0, 0)
        }
        if (end == null || now >= end) {
            endTime = now + data.periodSeconds * 1000L
        }
        val fullness = (current?.crystals ?: 0) * 100f / data.capacity
        connection.call(userId, UPDATED) {
            // The generated codec registered first, then its optional form (either box may be none).
            ServerCodecs.codec(connection.protocol, MoneyBoxContent::class)
            val codec = connection.protocol.getCodec(MoneyBoxContent::class, true)
            codec.encode(this, current)
            codec.encode(this, previous)
            ServerCodecs.codec(connection.protocol, Date::class).encode(this, Date(endTime!!))
            buffer.writeFloat(fullness)
        }
    }

    private companion object {
        const val MONEY_BOX_MODEL = 1308698246859702404L
        const val MONEY_BOX_LOADER_MODEL = 7889735718468818711L
        const val MONEY_BOX_ITEM_MODEL = 6631806279300700792L

        // MoneyBoxModel
        const val REQUEST_UPDATE = 3025169133161171967L
        const val DISCARD_OPEN_PREVIOUS = 2789867062855946063L
        const val SHOW_MONEY_BOX = 720457885797543521L
        const val UPDATED = 8798919673847522742L

        // MoneyBoxLoaderModel
        const val LOADED = 200507125753212739L
    }
}

/**
 * The money box of the start data (its block `moneyBox.`): the [accounts] that have one; the
 * crystals that fill a box ([capacity]); the current and previous boxes' content at the start
 * (coins and crystals; no previous box when unset); the seconds a box lasts from the first update; and the showcase
 * items that open each kind of box, priced in [currency] cents in the showcase [category].
 */
class MoneyBoxData(
        val accounts: List<String> = emptyList(),
        val capacity: Int = 1,
        val current: MoneyBoxContent? = null,
        val previous: MoneyBoxContent? = null,
        val periodSeconds: Int = 0,
        val currency: String = "EUR",
        val category: Long = 0,
        val items: List<MoneyBoxItemData> = emptyList()
) {
    companion object {
        fun read(properties: Properties): MoneyBoxData {
            fun content(key: String): MoneyBoxContent? =
                    StartData.list(properties, key).takeIf { it.size == 2 }?.let { MoneyBoxContent(it[0].toInt(), it[1].toInt()) }
            return MoneyBoxData(
                    accounts = StartData.list(properties, "moneyBox.accounts"),
                    capacity = properties.getProperty("moneyBox.capacity", "1").trim().toInt(),
                    current = content("moneyBox.current") ?: MoneyBoxContent(0, 0),
                    previous = content("moneyBox.previous"),
                    periodSeconds = properties.getProperty("moneyBox.periodSeconds", "0").trim().toInt(),
                    currency = properties.getProperty("moneyBox.currency", "EUR").trim(),
                    category = properties.getProperty("moneyBox.category", "0").trim().toLong(),
                    items = StartData.keyed(properties, "moneyBox.item.").map { (id, fields) ->
                        MoneyBoxItemData(id, MoneyBoxTypeEnum.valueOf(fields[0]), fields[1].toInt())
                    })
        }
    }
}

/** A showcase item [id] that opens the [type] box for [priceCents]. */
class MoneyBoxItemData(val id: Long, val type: MoneyBoxTypeEnum, val priceCents: Int)
