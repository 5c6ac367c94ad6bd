package server

import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.skins.AvailableSkinsCC
import projects.tanks.multiplatform.garage.skins.MountedSkinCC
import projects.tanks.multiplatform.garage.skins.shot.AvailableShotSkinsCC
import java.util.Properties

/**
 * The garage's skins of turrets and hulls. A skin is a garage item of category SKIN (the start
 * data's `item.` keys), which the garage lists beside the turret or hull it is for (its view
 * category is that item's) and which is bought as the others are; the turret or hull the start data
 * gives skins (`skin.<skin id>=<turret or hull id>`) has AvailableSkinsItemModel (its skins, which
 * the client lists in its skins panel once the user owns them) and MountSkinItemModel (the skin
 * mounted, the item itself while none is). `mountSkin` on the turret or hull mounts an owned skin
 * of it, or, with the item itself, takes the skin off; the client has changed its own state
 * already and waits for no answer. A turret's shot skins (`shotSkin.<skin id>=<turret id>`) are
 * skins as well, named by AvailableShotSkinsModel and mounted through MountShotSkinModel. [Lobby]
 * loads the skins before the other items, since those name them, asks [viewedAs] for a skin's view
 * category, adds [itemModels] and [itemData] to each item and hands [answer] the calls on the items.
 */
class LobbyGarageSkins(private val data: GarageSkinsData, private val items: List<GarageItemData>, private val owns: (Long) -> Boolean) {

    /** The skin mounted on each turret or hull, from the start data. */
    private val mounted = HashMap(data.mounted.filter { it in data.skins }.associateBy { data.skins.getValue(it) })

    /** The shot skin mounted on each turret, from the start data. */
    private val mountedShot = HashMap(data.mounted.filter { it in data.shotSkins }.associateBy { data.shotSkins.getValue(it) })

    /** The item a skin is for, whose view category the skin takes; any other item itself. */
    fun viewedAs(item: GarageItemData): GarageItemData =
            (data.skins[item.id] ?: data.shotSkins[item.id])?.let { parent -> items.firstOrNull { it.id == parent } } ?: item

    /** What the turret or hull [itemId] looks like: the skin mounted on it, else the item itself. */
    fun look(itemId: Long): Long = mounted[itemId] ?: itemId

    /** Whether [item] is a skin, loaded before the items that name it. */
    fun isSkin(item: GarageItemData): Boolean = item.id in data.skins || item.id in data.shotSkins

    fun itemModels(itemId: Long): List<Long> =
            (if (itemId in data.skins.values) listOf(AVAILABLE_SKINS_MODEL, MOUNT_SKIN_MODEL) else emptyList()) +
                    if (itemId in data.shotSkins.values) listOf(AVAILABLE_SHOT_SKINS_MODEL, MOUNT_SHOT_SKIN_MODEL) else emptyList()

    fun itemData(itemId: Long): List<Pair<Long, Any>> {
        val skins = data.skins.filterValues { it == itemId }.keys.map { SpaceObjects.gameObject(it) }
        val shotSkins = data.shotSkins.filterValues { it == itemId }.keys.map { SpaceObjects.gameObject(it) }
        return (if (skins.isEmpty()) emptyList() else listOf(AVAILABLE_SKINS_MODEL to AvailableSkinsCC(skins),
                MOUNT_SKIN_MODEL to MountedSkinCC(SpaceObjects.gameObject(mounted[itemId] ?: itemId)))) +
                if (shotSkins.isEmpty()) emptyList() else listOf(AVAILABLE_SHOT_SKINS_MODEL to AvailableShotSkinsCC(shotSkins),
                        MOUNT_SHOT_SKIN_MODEL to MountedSkinCC(SpaceObjects.gameObject(mountedShot[itemId] ?: itemId)))
    }

    /** Answers `mountSkin` of either model on a turret or hull with such skins; returns false for any other call. */
    fun answer(objectId: Long, methodId: Long, arguments: ProtocolBuffer): Boolean {
        val (skins, mountedOn) = when (methodId) {
            MOUNT_SKIN -> data.skins to mounted
            MOUNT_SHOT_SKIN -> data.shotSkins to mountedShot
            else -> return false
        }
        if (objectId !in skins.values) {
            return false
        }
        val skin = arguments.buffer.readLong()
        when {
            skin == objectId -> mountedOn.remove(objectId)
            skins[skin] == objectId && owns(skin) -> mountedOn[objectId] = skin
        }
        return true
    }

    private companion object {
        const val AVAILABLE_SKINS_MODEL = 5207857306014573244L
        const val MOUNT_SKIN_MODEL = 834829861153964627L
        const val AVAILABLE_SHOT_SKINS_MODEL = 1164458258646872337L
        const val MOUNT_SHOT_SKIN_MODEL = 905970599512839002L

        // MountSkinItemModel
        const val MOUNT_SKIN = 5640089407206964628L

        // MountShotSkinModel
        const val MOUNT_SHOT_SKIN = 7161152658531973997L
    }
}

/**
 * The start data's skins: each skin's turret or hull (`skin.<skin id>=<turret or hull id>`), each
 * shot skin's turret (`shotSkin.<skin id>=<turret id>`), and the skins mounted at the start (`skins.mounted`).
 */
class GarageSkinsData(val skins: Map<Long, Long> = emptyMap(), val shotSkins: Map<Long, Long> = emptyMap(), val mounted: Set<Long> = emptySet()) {
    companion object {
        fun read(properties: Properties): GarageSkinsData = GarageSkinsData(
                StartData.keyed(properties, "skin.").associate { (id, fields) -> id to fields[0].toLong() },
                StartData.keyed(properties, "shotSkin.").associate { (id, fields) -> id to fields[0].toLong() },
                StartData.list(properties, "skins.mounted").map { it.toLong() }.toSet())
    }
}
