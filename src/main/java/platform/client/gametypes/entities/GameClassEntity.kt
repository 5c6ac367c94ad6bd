/*
 * Pairs a class id with a parent value, both Longs defaulting to 0.
 */
package platform.client.gametypes.entities

data class GameClassEntity(
    val parent: Long = 0,
    val id: Long = 0
) : GameTypeEntity
