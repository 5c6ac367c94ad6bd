package platform.client.gametypes.entities

/**
 * [Object3DSEntity] is a game type entity referring to a 3DS object resource.
 *
 * @property resource the resource identifier of the 3DS object
 */
data class Object3DSEntity(
    val resource: Long = 0L
) : GameTypeEntity
