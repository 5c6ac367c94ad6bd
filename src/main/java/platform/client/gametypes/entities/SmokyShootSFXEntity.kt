/*
 * Groups the Smoky shot's texture and sound fields as Longs, plus two Float sizes, all defaulting
 * to zero; it is not a GameTypeEntity.
 */
package platform.client.gametypes.entities

data class SmokyShootSFXEntity(
    val shotTexture: Long = 0L,
    val explosionTexture: Long = 0L,
    val explosionMarkTexture: Long = 0L,
    val criticalHitTexture: Long = 0L,
    val shotSound: Long = 0L,
    val explosionSound: Long = 0L,
    val explosionSize: Float = 0f,
    val criticalHitSize: Float = 0f
)
