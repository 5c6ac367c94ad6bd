package tanks.client.lobby.redux.ranks

import alternativa.ServiceDelegate

import com.minofen.redux.Store

import tanks.client.lobby.redux.TOState

/**
 * Supplies getRankName's default names. rankIndex is 1-based, so with 3 names, index 5 gives the
 * last name plus " 2".
 */
private val store: Store<TOState> by ServiceDelegate()

// Ranks past the end of the list reuse the last name with a numeric suffix
fun getRankName(rankIndex: Int, rankNames: List<String> = (store.state).user.rankNames): String =
    if (rankNames.isEmpty()) "" else if (rankIndex > rankNames.size) rankNames[rankNames.size - 1] + " " + (rankIndex + 1 - rankNames.size) else rankNames[rankIndex - 1]
