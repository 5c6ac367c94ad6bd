/*
 * Holds a rotationSound value, defaulting to 0, as an immutable GameTypeEntity.
 */
package platform.client.gametypes.entities

data class WeaponCommonEntity(
    val rotationSound: Long = 0
) : GameTypeEntity
