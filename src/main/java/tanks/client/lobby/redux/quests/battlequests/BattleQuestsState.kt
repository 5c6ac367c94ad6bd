/*
 * Immutable holder of battle quests, starting empty; reducers replace it through copy.
 */
package tanks.client.lobby.redux.quests.battlequests

import projects.tanks.multiplatform.battlefield.models.battlequest.BattleQuestInfo

data class BattleQuestsState(
    val quests: List<BattleQuestInfo> = emptyList()
)
