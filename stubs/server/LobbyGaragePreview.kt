package server

import alternativa.resources.Resource
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import java.util.Properties
import projects.tanks.multiplatform.commons.models.coloring.ColoringCC
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.garage.models.garagepreview.GaragePreviewModelCC
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC
import projects.tanks.multiplatform.garage.models.item.item3d.Item3DCC
import projects.tanks.multiplatform.garage.models.item.object3ds.Object3DSCC
import server.BattleSpace.Companion.COLORING_MODEL
import server.BattleSpace.Companion.OBJECT_3DS_MODEL
import server.Lobby.Companion.DETACH
import server.Lobby.Companion.DETACH_MODEL
import server.Lobby.Companion.ITEM_CATEGORY_MODEL

/**
 * The tank preview on Home and in the garage. The lobby object carries GaragePreviewModel,
 * whose constructor data names the garage's box (a 3DS) and its skybox's front texture, the ones
 * the garage object's GarageModel names ([Lobby]): the client loads both, then builds the preview.
 * The preview's tank is made of what the client is told of the mounted items: for each mounted
 * hull, turret, drone and paint, an object of its own with Item3DModel (whether the item is
 * mounted), ItemCategoryModel, Object3DSModel (the item's 3D model) or ColoringModel (the paint's
 * texture), and DetachModel. As it loads, the client puts the part on the preview's tank and
 * detaches the object, which the stand-in then unloads. These objects go at the lobby's start
 * ([enter]), and again for an item mounted later, bought or mounted in the garage ([mounted]). A
 * paint gets ItemFittingModel on its garage item: as the garage shows the paint, the client asks to
 * fit it, and the stand-in sends the paint's object not mounted, which the garage's paint preview
 * puts on its tank. The 3D models and textures are the start data's ([GaragePreviewData]),
 * declared not lazy, so that the client has them before the objects load. A hull or turret with a
 * skin mounted ([look], the skin or the item itself) takes the skin's 3D model where it has one.
 */
class LobbyGaragePreview(private val objects: SpaceObjects, private val data: GaragePreviewData, private val items: List<GarageItemData>,
                         private val look: (Long) -> Long = { it }) {

    /** The id of the next part's object. */
    private var nextObjectId = FIRST_PART_OBJECT

    /** The parts' objects loaded and not yet detached. */
    private val parts = HashSet<Long>()

    val models: List<Long> = listOf(GARAGE_PREVIEW_MODEL)

    val constructorData: List<Pair<Long, Any>>
        get() = listOf(GARAGE_PREVIEW_MODEL to GaragePreviewModelCC(5f, 700f, 1.2f, -0.3f, GARAGE_BOX, data.hasBatteries, GARAGE_SKYBOX))

    /** The garage's box and skybox, which the client loads as GaragePreviewModel loads. */
    val resources: List<Resource> = listOf(GARAGE_BOX, GARAGE_SKYBOX)

    /** The models a garage item's object has beside [Lobby]'s: ItemFittingModel for a paint with a texture. */
    fun itemModels(itemId: Long): List<Long> = if (itemId in data.paints) listOf(ITEM_FITTING_MODEL) else emptyList()

    /** Sends the preview the parts of the items [itemIds] mounted at the lobby's start. */
    fun enter(itemIds: Collection<Long>) {
        val mounted = itemIds.mapNotNull { part(it, true) }
        if (mounted.isNotEmpty()) {
            objects.load(mounted)
        }
    }

    /** Sends the preview the part of the item [itemId] mounted now. */
    fun mounted(itemId: Long) = enter(listOf(itemId))

    /** The 3D model of the skin mounted on the turret or hull [itemId]; null while none with a model is. */
    fun skinModel(itemId: Long): Long? = look(itemId).takeIf { it != itemId }?.let { data.models[it] }

    /**
     * Answers a part's detach (the part is unloaded) and a paint's fitting (its part goes not
     * mounted); returns false for another call.
     */
    fun answer(objectId: Long, methodId: Long): Boolean {
        when {
            methodId == DETACH && parts.remove(objectId) -> objects.unload(listOf(objectId))
            methodId == FIT && objectId in data.paints -> part(objectId, false)?.let { objects.load(listOf(it)) }
            else -> return false
        }
        return true
    }

    /** The part of the item [itemId] (null for an item without a 3D model or texture), as an object of its own. */
    private fun part(itemId: Long, mounted: Boolean): ServerObject? {
        val category = items.firstOrNull { it.id == itemId }?.category ?: return null
        val model = skinModel(itemId) ?: data.models[itemId]
        val paint = data.paints[itemId]
        val (shape, resource) = when {
            category == ItemCategoryEnum.PAINT && paint != null -> {
                val texture = SpaceObjects.resource(TextureResource::class, ResourceType.TEXTURE, paint, false)
                (COLORING_MODEL to ColoringCC(null, texture)) to texture
            }
            category != ItemCategoryEnum.PAINT && model != null ->
                (OBJECT_3DS_MODEL to Object3DSCC(model)) to SpaceObjects.resource(Tanks3DSResource::class, Tanks3DSResource.TYPE, model, false)
            else -> return null
        }
        val id = nextObjectId++
        parts.add(id)
        return ServerObject(id, listOf(ITEM_3D_MODEL, ITEM_CATEGORY_MODEL, shape.first, DETACH_MODEL), listOf(
                ITEM_3D_MODEL to Item3DCC(mounted),
                ITEM_CATEGORY_MODEL to ItemCategoryCC(category),
                shape), listOf(resource))
    }

    private companion object {
        /** The parts' objects' ids count up from here, clear of the other objects' ids. */
        const val FIRST_PART_OBJECT = 1_000_300_000L

        /** The garage's box: a grey room (stubs/server/resources). */
        val GARAGE_BOX = SpaceObjects.resource(Tanks3DSResource::class, Tanks3DSResource.TYPE, Lobby.GARAGE_BOX)

        /** The garage's skybox: a plain sky blue (stubs/server/resources). */
        val GARAGE_SKYBOX = SpaceObjects.resource(TextureResource::class, ResourceType.TEXTURE, Lobby.GARAGE_SKYBOX)

        const val GARAGE_PREVIEW_MODEL = 3730185794267514852L
        const val ITEM_3D_MODEL = 7472019549033825785L
        const val ITEM_FITTING_MODEL = 3790673703028559688L

        // DetachModel and ItemFittingModel
        const val FIT = 4428603232159847900L
    }
}

/**
 * What the tank preview is built of: the 3D model (a Tanks3DS resource) of each hull, turret and
 * drone and the texture of each paint, by garage item id; whether the user has batteries for a
 * drone.
 */
class GaragePreviewData(val models: Map<Long, Long> = emptyMap(), val paints: Map<Long, Long> = emptyMap(), val hasBatteries: Boolean = false) {

    companion object {
        fun read(properties: Properties): GaragePreviewData = GaragePreviewData(
                models = StartData.keyed(properties, "preview.model.").associate { (id, fields) -> id to fields[0].toLong() },
                paints = StartData.keyed(properties, "preview.paint.").associate { (id, fields) -> id to fields[0].toLong() },
                hasBatteries = properties.getProperty("preview.hasBatteries", "false").toBoolean())
    }
}
