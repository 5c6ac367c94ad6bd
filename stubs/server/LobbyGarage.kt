package server

import alternativa.client.type.IGameObject
import alternativa.protocol.ProtocolBuffer
import java.util.Properties
import kotlin.math.round
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import projects.tanks.multiplatform.garage.models.item.upgradeable.UpgradeParamsCC
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.PropertyData
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData
import server.Lobby.Companion.GARAGE_OBJECT

/**
 * The garage's part of the lobby beside what [Lobby] loads: the items' upgrades and the protection
 * modules' slots. An item the start
 * data gives upgrades has UpgradeableParamsConstructorModel (its levels, the level it is at, its
 * properties, the time left of a running upgrade); the garage object has UpgradeGarageItemModel,
 * whose `upgradeItem` takes the next level's price from the user's crystals and starts the upgrade's
 * time, and whose `speedUp` takes the price of the time left and ends it at once. Prices and times
 * are worked out as the client's UpgradableItemParams does, so a price the client shows is the one
 * taken. MountedResistancesModel's `buyResistance` buys a module ([buy], as [Lobby] buys an item)
 * and puts it in the slot the client chose, `mount` and `unmount` move an owned one. [Lobby] adds [garageModels] and [garageData] to the garage object, [itemModels] and
 * [itemData] to each item, and hands [answer] the garage's calls it doesn't answer.
 */
class LobbyGarage(
        private val connection: GameConnection,
        private val data: GarageData,
        private val crystals: () -> Int,
        private val changeCrystals: (Int) -> Unit,
        private val owns: (Long) -> Boolean,
        private val buy: (Long, GameCurrencyEnum) -> Unit
) {

    /** Each upgradeable item's level, raised by each upgrade that ends. */
    private val levels = HashMap(data.upgrades.mapValues { it.value.level })

    /** The time (ms) each running upgrade ends. */
    private val upgradeEnds = HashMap<Long, Long>()

    /** The protection module in each of the three slots, or null. */
    private val resistanceSlots = arrayOfNulls<Long>(RESISTANCE_SLOTS)

    val garageModels: List<Long> = listOf(UPGRADE_GARAGE_ITEM_MODEL)

    /** The mounted protection modules, slot by slot from the first (a gap closed up). */
    fun mountedResistances(): List<IGameObject> = resistanceSlots.filterNotNull().map { SpaceObjects.gameObject(it) }

    val garageData: List<Pair<Long, Any>> = emptyList()

    fun itemModels(itemId: Long): List<Long> = if (itemId in data.upgrades) listOf(UPGRADEABLE_PARAMS_MODEL) else emptyList()

    fun itemData(itemId: Long): List<Pair<Long, Any>> {
        val upgrade = data.upgrades[itemId] ?: return emptyList()
        val remaining = ((upgradeEnds[itemId] ?: 0L) - System.currentTimeMillis()).coerceAtLeast(0L)
        val itemData = UpgradeParamsData(upgrade.finalPrice, upgrade.initialPrice, upgrade.properties, upgrade.speedUpCoeff,
                upgrade.levels, upgrade.timeCoeff)
        return listOf(UPGRADEABLE_PARAMS_MODEL to UpgradeParamsCC(level(itemId), itemData, remaining.toInt(), 0, 0, 0))
    }

    /** Answers a call on the garage object; returns false for a method that isn't one of these models'. */
    fun answer(methodId: Long, arguments: ProtocolBuffer): Boolean {
        when (methodId) {
            UPGRADE_ITEM -> {
                val itemId = connection.longCodec.decode(arguments) as Long
                val expectedPrice = connection.intCodec.decode(arguments) as Int
                connection.intCodec.decode(arguments)
                val upgrade = data.upgrades[itemId]
                val level = level(itemId)
                val price = upgrade?.price(level)
                if (upgrade == null || !owns(itemId) || itemId in upgradeEnds || level >= upgrade.levels || price != expectedPrice
                        || price > crystals()) {
                    connection.call(GARAGE_OBJECT, ITEM_ALREADY_UPGRADED) { buffer.writeInt(expectedPrice) }
                    return true
                }
                changeCrystals(-price)
                upgradeEnds[itemId] = System.currentTimeMillis() + upgrade.timeInSeconds(level) * 1000L
            }
            SPEED_UP -> {
                val itemId = connection.longCodec.decode(arguments) as Long
                val expectedPrice = connection.intCodec.decode(arguments) as Int
                val end = upgradeEnds[itemId]
                val upgrade = data.upgrades[itemId]
                val price = if (end == null || upgrade == null) null
                        else upgrade.speedUpPrice(((end - System.currentTimeMillis()) / 1000).toInt().coerceAtLeast(0))
                if (price == null || price > expectedPrice || price > crystals()) {
                    connection.call(GARAGE_OBJECT, ITEM_ALREADY_UPGRADED) { buffer.writeInt(expectedPrice) }
                    return true
                }
                changeCrystals(-price)
                upgradeEnds.remove(itemId)
                levels[itemId] = levels.getValue(itemId) + 1
            }
            // MountedResistancesModel: the client has mounted the module in its slot already; the stand-in keeps it there.
            BUY_RESISTANCE -> {
                val itemId = connection.longCodec.decode(arguments) as Long
                val index = connection.intCodec.decode(arguments) as Int
                val currency = GameCurrencyEnum::class.java.cast(ServerCodecs.codec(connection.protocol, GameCurrencyEnum::class).decode(arguments))
                buy(itemId, currency)
                if (owns(itemId) && index in resistanceSlots.indices) {
                    mountResistance(index, itemId)
                }
            }
            MOUNT_RESISTANCE -> {
                val index = connection.intCodec.decode(arguments) as Int
                val itemId = connection.longCodec.decode(arguments) as Long
                if (owns(itemId) && index in resistanceSlots.indices) {
                    mountResistance(index, itemId)
                }
            }
            UNMOUNT_RESISTANCE -> {
                val itemId = connection.longCodec.decode(arguments) as Long
                resistanceSlots.indices.filter { resistanceSlots[it] == itemId }.forEach { resistanceSlots[it] = null }
            }
            else -> return false
        }
        return true
    }

    private fun mountResistance(index: Int, itemId: Long) {
        resistanceSlots.indices.filter { resistanceSlots[it] == itemId }.forEach { resistanceSlots[it] = null }
        resistanceSlots[index] = itemId
    }

    /** The item's level, an upgrade whose time has passed counted in. */
    private fun level(itemId: Long): Int {
        val end = upgradeEnds[itemId]
        if (end != null && end <= System.currentTimeMillis()) {
            upgradeEnds.remove(itemId)
            levels[itemId] = levels.getValue(itemId) + 1
        }
        return levels[itemId] ?: 0
    }

    private companion object {

        const val RESISTANCE_SLOTS = 3

        const val UPGRADE_GARAGE_ITEM_MODEL = 1259328549938381181L
        const val UPGRADEABLE_PARAMS_MODEL = 4743567393313674375L

        // UpgradeGarageItemModel
        const val UPGRADE_ITEM = 8060894096836849355L
        const val SPEED_UP = 2968960673159245352L
        const val ITEM_ALREADY_UPGRADED = 9132918208061119259L

        // MountedResistancesModel
        const val BUY_RESISTANCE = 6593773928575706308L
        const val MOUNT_RESISTANCE = 9080886862071747198L
        const val UNMOUNT_RESISTANCE = 1422327593395189317L
    }
}

/** What the garage holds beside [LobbyData]'s items: the items' upgrades and the turrets' alterations. */
class GarageData(val upgrades: Map<Long, UpgradeData> = emptyMap(), val devices: List<DeviceData> = emptyList()) {

    companion object {
        fun read(properties: Properties): GarageData = GarageData(
                upgrades = StartData.keyed(properties, "upgrade.").associate { (id, fields) ->
                    id to UpgradeData(fields[0].toInt(), fields[1].toInt(), fields[2].toInt(), fields[3].toInt(), fields[4].toDouble(),
                            fields[5].toDouble(), fields.drop(6).map { property ->
                        // A range (e.g. DAMAGE) has two item properties, each with its values.
                        val fields = property.split(':')
                        GaragePropertyParams(0, fields.drop(1).chunked(3).map { (itemProperty, initial, final) ->
                            PropertyData(final.toFloat(), initial.toFloat(), ItemProperty.valueOf(itemProperty))
                        }, ItemGarageProperty.valueOf(fields[0]), true)
                    })
                },
                devices = DeviceData.read(properties))
    }
}

/**
 * An item's upgrades: [levels] of them, [level] done at the start; the first costs [initialPrice]
 * crystals and the last [finalPrice]; an upgrade takes [timeCoeff] minutes per crystal of its price,
 * and speeding it up costs [speedUpCoeff] / [timeCoeff] crystals per minute left.
 */
class UpgradeData(
        val levels: Int,
        val level: Int,
        val initialPrice: Int,
        val finalPrice: Int,
        val timeCoeff: Double,
        val speedUpCoeff: Double,
        val properties: List<GaragePropertyParams>
) {

    /** The price of the upgrade from [level], between the first and last prices, to tens (as the client's UpgradableItemParams). */
    fun price(level: Int): Int {
        if (levels == 1) {
            return initialPrice
        }
        val value = initialPrice + (finalPrice - initialPrice) * level / (levels - 1) + 0.001
        return ((value + 5) / 10 + 0.01).toInt() * 10
    }

    /** The seconds the upgrade from [level] takes. */
    fun timeInSeconds(level: Int): Int = (round(price(level) * timeCoeff) * 60 + 0.1).toInt()

    /** The price of ending an upgrade with [remainingSeconds] left at once. */
    fun speedUpPrice(remainingSeconds: Int): Int = (round(remainingSeconds / 60.0 * speedUpCoeff / timeCoeff) + 0.1).toInt()
}
