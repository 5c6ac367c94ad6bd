package server

import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.LengthCodecHelper
import java.util.Properties
import platform.multiplatform.models.commons.description.DescriptionModelCC
import platform.multiplatform.models.commons.periodtime.TimePeriodModelCC
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC
import projects.tanks.multiplatform.garage.models.item.device.ItemDevicesCC
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC
import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC
import projects.tanks.multiplatform.garage.models.item.premium.PremiumItemCC
import projects.tanks.multiplatform.garage.models.item.temporary.TemporaryItemCC
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC
import server.Lobby.Companion.DESCRIPTION_MODEL
import server.Lobby.Companion.ITEM_MODEL
import server.Lobby.Companion.PREMIUM_ITEM_MODEL
import server.Lobby.Companion.ITEM_CATEGORY_MODEL
import server.Lobby.Companion.ITEM_VIEW_CATEGORY_MODEL
import server.Lobby.Companion.BUYABLE_MODEL
import server.Lobby.Companion.TIME_PERIOD_MODEL

/**
 * The garage's alterations (devices) of turrets. A turret the start data gives alterations has
 * ItemDevicesGarageModel (alterations on), AvailableDevicesModel and ModificationModel (its own
 * base item, under which the client files its alterations). AvailableDevicesModel's
 * `loadAvailableDevices` loads the turret's alteration objects (again, so that each shows whether
 * the user owns it now) and answers `devicesLoaded` with them and the one inserted;
 * ItemDevicesGarageModel's `buyDevice` takes the alteration's price from the user's crystals and
 * inserts it, `insertDevice` inserts an owned one, `removeDevice` takes the inserted one out (the
 * client has changed its own state already and waits for no answer). [Lobby] adds [itemModels]
 * and [itemData] to each item and hands [answer] the calls on the items.
 */
class LobbyGarageDevices(
        private val connection: GameConnection,
        private val objects: SpaceObjects,
        private val devices: List<DeviceData>,
        private val rankCount: Int,
        private val crystals: () -> Int,
        private val changeCrystals: (Int) -> Unit,
        private val owns: (Long) -> Boolean
) {

    /** The alterations the user owns. */
    private val bought = HashSet(devices.filter { it.owned }.map { it.id })

    /** The alteration inserted in each turret. */
    private val inserted = HashMap<Long, Long>()

    /** The alteration objects loaded into the space. */
    private val loaded = HashSet<Long>()

    fun itemModels(itemId: Long): List<Long> =
            if (devices.any { it.turret == itemId }) listOf(ITEM_DEVICES_GARAGE_MODEL, AVAILABLE_DEVICES_MODEL, MODIFICATION_MODEL) else emptyList()

    fun itemData(itemId: Long): List<Pair<Long, Any>> {
        if (devices.none { it.turret == itemId }) {
            return emptyList()
        }
        val preview = inserted[itemId]?.let { SpaceObjects.image(it) }
        return listOf(ITEM_DEVICES_GARAGE_MODEL to ItemDevicesCC(true, preview, false), MODIFICATION_MODEL to ModificationCC(itemId, 0))
    }

    /** Answers a call on a turret with alterations; returns false for any other call. */
    fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        val turretDevices = devices.filter { it.turret == objectId }
        if (turretDevices.isEmpty()) {
            return false
        }
        when (methodId) {
            LOAD_AVAILABLE_DEVICES -> {
                val again = turretDevices.map { it.id }.filter { it in loaded }
                if (again.isNotEmpty()) {
                    objects.unload(again)
                }
                objects.load(turretDevices.map { deviceObject(it) })
                loaded += turretDevices.map { it.id }
                connection.call(objectId, DEVICES_LOADED) {
                    LengthCodecHelper.encodeLength(this, turretDevices.size)
                    turretDevices.forEach { buffer.writeLong(it.id) }
                    connection.protocol.getCodec(Long::class, true).encode(this, inserted[objectId])
                }
            }
            BUY_DEVICE -> {
                val deviceId = connection.longCodec.decode(arguments) as Long
                val device = turretDevices.firstOrNull { it.id == deviceId }
                val currency = ServerCodecs.codec(connection.protocol, GameCurrencyEnum::class).decode(arguments)
                if (device != null && device.id !in bought && owns(objectId) && currency == GameCurrencyEnum.CRY && device.price <= crystals()) {
                    changeCrystals(-device.price)
                    bought += device.id
                    inserted[objectId] = device.id
                }
            }
            INSERT_DEVICE -> {
                val deviceId = connection.longCodec.decode(arguments) as Long
                if (deviceId in bought && turretDevices.any { it.id == deviceId }) {
                    inserted[objectId] = deviceId
                }
            }
            REMOVE_DEVICE -> inserted.remove(objectId)
            else -> return false
        }
        return true
    }

    private fun deviceObject(device: DeviceData): ServerObject {
        val preview = SpaceObjects.image(device.id)
        return ServerObject(device.id, DEVICE_MODELS, listOf(
                DESCRIPTION_MODEL to DescriptionModelCC().apply { name = device.name; description = device.description },
                ITEM_MODEL to ItemModelCC(rankCount, 1, devices.indexOf(device), preview),
                PREMIUM_ITEM_MODEL to PremiumItemCC(false),
                ITEM_CATEGORY_MODEL to ItemCategoryCC(ItemCategoryEnum.DEVICE),
                ITEM_VIEW_CATEGORY_MODEL to ItemViewCategoryCC(ItemViewCategoryEnum.WEAPON),
                BUYABLE_MODEL to BuyableCC(true, GameCurrencyEnum.CRY, device.price),
                TIME_PERIOD_MODEL to TimePeriodModelCC(true, true, 0, 0),
                // An alteration the user owns is kept for good; one to buy is not owned.
                TEMPORARY_ITEM_MODEL to TemporaryItemCC(device.id in bought, 0, 0)),
                listOf(preview))
    }

    private companion object {
        const val ITEM_DEVICES_GARAGE_MODEL = 7391892068905080676L
        const val AVAILABLE_DEVICES_MODEL = 448165915400495481L
        const val MODIFICATION_MODEL = 2494628067134376039L
        const val TEMPORARY_ITEM_MODEL = 3893855999545616334L
        val DEVICE_MODELS = listOf(DESCRIPTION_MODEL, ITEM_MODEL, PREMIUM_ITEM_MODEL, ITEM_CATEGORY_MODEL, ITEM_VIEW_CATEGORY_MODEL,
                BUYABLE_MODEL, TIME_PERIOD_MODEL, TEMPORARY_ITEM_MODEL)

        // AvailableDevicesModel
        const val LOAD_AVAILABLE_DEVICES = 7806260029063678398L
        const val DEVICES_LOADED = 7615142300796401818L

        // ItemDevicesGarageModel
        const val BUY_DEVICE = 3992138268563757275L
        const val INSERT_DEVICE = 3804107380183105968L
        const val REMOVE_DEVICE = 4025257005583233851L
    }
}

/** An alteration of the turret [turret], sold for [price] crystals, which the user [owned] at the start. */
class DeviceData(val id: Long, val turret: Long, val name: String, val description: String, val price: Int, val owned: Boolean) {

    companion object {
        /** The start data's `device.<id>=<turret id>,<name>,<description>,<price>,<owned at the start>`. */
        fun read(properties: Properties): List<DeviceData> = StartData.keyed(properties, "device.").map { (id, fields) ->
            DeviceData(id, fields[0].toLong(), fields[1], fields[2], fields[3].toInt(), fields[4].toBoolean())
        }
    }
}
