/*
 * Immutable snapshot of the lobby user. Every field has a default, so User() gives an empty user
 * with rank 1 and no cards. Because Card equality ignores endTime, abonnements holds one card per
 * type and category.
 */
package tanks.client.lobby.redux.user

import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

data class User(
    val id: Long = 0L,
    val crystals: Int = 0,
    val coins: Int = 0,
    val rank: Int = 1,
    val rankBounds: RankBounds = RankBounds(0, 0),
    val score: Int = 0,
    val gearScore: Int = 0,
    val rating: Int = 0,
    val uid: String = "",
    val premiumExpirationTime: Long = 0L,
    val hasPremium: Boolean = false,
    val rankNames: List<String> = emptyList(),
    val normalizedRank: Int = 1,
    val abonnements: Set<Card> = setOf(),

)
