/*
 * Holds tuning values for the Shaft weapon as an immutable GameTypeEntity. Every property defaults
 * to zero, so ShaftEntity() builds an all-zero instance.
 */
package platform.client.gametypes.entities

data class ShaftEntity(
    val maxEnergy: Float = 0f,
    val damagePow: Float = 0f,
    val targetingAcceleration: Float = 0f,
    val reticle: Long = 0L,
    val initialFOV: Float = 0f,
    val minimumFOV: Float = 0f,
    val shrubsHidingRadius: Float = 0f,
    val shrubsHidingRadiusMax: Float = 0f,
    val targetingTransitionTime: Int = 0,
    val afterShotPause: Int = 0,
    val rotationCoeffT1: Float = 0f,
    val rotationCoeffT2: Float = 0f
) : GameTypeEntity
