/*
 * Holds three Long settings shared by bonus boxes, each defaulting to 0.
 */
package platform.client.gametypes.entities

data class BonusCommonEntity(
    val boxModel: Long = 0,
    val pickupSound: Long = 0,
    val dropZone: Long = 0
) : GameTypeEntity
