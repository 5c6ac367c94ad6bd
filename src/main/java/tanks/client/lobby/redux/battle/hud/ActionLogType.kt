/*
 * Lists the five kinds of event an action log entry can record.
 */
package tanks.client.lobby.redux.battle.hud

enum class ActionLogType {
    KILL, CHANGE_EQUIPMENT, SUICIDE, JOIN_THE_BATTLE, LEAVE_THE_BATTLE
}
