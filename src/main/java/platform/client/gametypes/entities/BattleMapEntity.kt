/*
 * Carries a single map resource value, which is 0 when not set.
 */
package platform.client.gametypes.entities

data class BattleMapEntity(
    val resource: Long = 0
) : GameTypeEntity
