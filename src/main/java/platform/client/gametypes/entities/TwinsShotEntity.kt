/*
 * Pairs twins shot effects with lighting settings, both defaulting to new instances.
 */
package platform.client.gametypes.entities

import androidx.annotation.Keep

@Keep
data class TwinsShotEntity(
    val effects: TwinsShootSFXEntity = TwinsShootSFXEntity(),
    val lights: LightingSFXEntity = LightingSFXEntity()
) : GameTypeEntity
