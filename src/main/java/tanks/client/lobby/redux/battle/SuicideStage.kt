/*
 * The two suicide stages; SetLocalTankState(false) always returns the stage to NONE.
 */
package tanks.client.lobby.redux.battle

enum class SuicideStage {
    NONE,
    SUICIDE
}
