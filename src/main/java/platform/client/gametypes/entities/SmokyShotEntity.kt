/*
 * Pairs shot effect settings with lighting settings; both default to new instances.
 */
package platform.client.gametypes.entities

import androidx.annotation.Keep

@Keep
data class SmokyShotEntity(
    val effects: SmokyShootSFXEntity = SmokyShootSFXEntity(),
    val lights: LightingSFXEntity = LightingSFXEntity()
) : GameTypeEntity
