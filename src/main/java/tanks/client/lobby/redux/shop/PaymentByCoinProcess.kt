/*
 * A top-level set of four ids; each literal exceeds the Int range, so the set is inferred as
 * Set<Long>.
 */
package tanks.client.lobby.redux.shop

val clansPaints = setOf(
    920009653800,
    920009653801,
    920009653802,
    920009653803
)
