/*
 * Quest tabs; MAIN is the default in Quests.
 */
package tanks.client.lobby.redux.quests

enum class QuestsCategory {
    MAIN,
    DAILY,
    WEEKLY,
    CHALLENGE
}
