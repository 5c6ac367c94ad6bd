/*
 * Immutable entrance state: a first-auto-entrance flag and an entrance counter, defaulting to off
 * and zero.
 */
package tanks.client.lobby.redux.entrance

data class EntranceState(
    val disableFirstAutoEntrance: Boolean = false,
    val entranceCount: Int = 0,
)
