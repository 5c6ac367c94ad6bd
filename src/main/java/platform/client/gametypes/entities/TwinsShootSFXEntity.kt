/*
 * Holds four texture ids and one sound id; it does not implement GameTypeEntity.
 */
package platform.client.gametypes.entities

import androidx.annotation.Keep

@Keep
data class TwinsShootSFXEntity(
    val hitMarkTexture: ResourceId = 0,
    val muzzleFlashTexture: ResourceId = 0,
    val shotTexture: ResourceId = 0,
    val explosionTexture: ResourceId = 0,
    val shotSound: ResourceId = 0
)
