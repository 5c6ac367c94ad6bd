/*
 * Groups the Shaft shot's sound and texture fields as Longs, each defaulting to 0L. Unlike
 * ShaftEntity, it does not implement GameTypeEntity.
 */
package platform.client.gametypes.entities

data class ShaftShootSFXEntity(
    val explosionSound: Long = 0L,
    val explosionTexture: Long = 0L,
    val hitMarkTexture: Long = 0L,
    val muzzleFlashTexture: Long = 0L,
    val shotSound: Long = 0L,
    val targetingSound: Long = 0L,
    val trailTexture: Long = 0L,
    val zoomModeSound: Long = 0L
)
