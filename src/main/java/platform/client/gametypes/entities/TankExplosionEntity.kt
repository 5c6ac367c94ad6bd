/*
 * Holds three texture resource ids for a tank explosion, each defaulting to zero.
 */
package platform.client.gametypes.entities

import androidx.annotation.Keep

@Keep
data class TankExplosionEntity(
    val shockWaveTexture: ResourceId = 0,
    val explosionTexture: ResourceId = 0,
    val smokeTexture: ResourceId = 0,
) : GameTypeEntity
