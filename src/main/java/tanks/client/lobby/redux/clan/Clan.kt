/*
 * Holds lobby clan state: accepted member id sets and the minimum rank for creating a clan.
 */
package tanks.client.lobby.redux.clan

data class Clan(
    val clanAcceptedMembers: Set<Long> = emptySet(),
    val clanAcceptedMembersNew: Set<Long> = emptySet(),
    val minRankForCreateClan: Int = 0
)
