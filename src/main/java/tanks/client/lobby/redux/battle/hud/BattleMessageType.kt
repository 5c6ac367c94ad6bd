/*
 * Kinds of battle HUD message, carried as the type of each message.
 */
package tanks.client.lobby.redux.battle.hud

enum class BattleMessageType {
    NEGATIVE,

    POSITIVE,

    ORANGE,

    YELLOW,

    RED,

    BLUE,

    WHITE
}
