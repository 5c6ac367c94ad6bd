/*
 * Immutable reward dialog state: an optional message plus rewards, empty by default.
 */
package tanks.client.lobby.redux.dialog

data class RewardDialogState(
        val message: CharSequence? = null,
        val rewards: List<Reward> = emptyList()
)
