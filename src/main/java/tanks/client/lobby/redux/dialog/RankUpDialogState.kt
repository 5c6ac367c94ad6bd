/*
 * Defaults are what RankUpDialogShown resets to: no items and no pending rank-up dialog.
 */
package tanks.client.lobby.redux.dialog

data class RankUpDialogState(
        val availableItems: List<GarageItemInfoWithResistance> = emptyList(),
        val showRankUpDialogAfterReturningToLobby: Boolean = false
)
