/*
 * Carries a single damping value for tracked chassis, defaulting to zero.
 */
package platform.client.gametypes.entities

import androidx.annotation.Keep

@Keep
data class TrackedChassisEntity(
    val damping: Float = 0F
) : GameTypeEntity
