/*
 * Holds rename state; defaults mean disabled, no shop item, empty input, unknown result.
 */
package tanks.client.lobby.redux.user

data class UserRenameState(
        val isRenameEnabled: Boolean = false,
        val userRenameShopItemId: Long? = null,
        val uidInputState: UidInputState = UidInputState.EMPTY,
        val renameSuccessful: Boolean? = null
)
