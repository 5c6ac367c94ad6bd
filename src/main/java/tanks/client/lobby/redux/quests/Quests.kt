/*
 * Redux state slice for the quests screen, with default values.
 */
package tanks.client.lobby.redux.quests

data class Quests(
    val currentCategory: QuestsCategory = QuestsCategory.MAIN,
    val isNotCompletedQuests: Boolean = false
)
