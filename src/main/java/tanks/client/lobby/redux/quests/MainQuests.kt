/*
 * Holds main quest state as an immutable value, with loaded and changed flags and separate lists
 * of active and rewarded quests, and offers a filtered view of the active quests.
 */
package tanks.client.lobby.redux.quests

import projects.tanks.multiplatform.panel.model.quest.main.ConditionType
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo

data class MainQuests(
    val isLoaded: Boolean = false,
    val hasChanges: Boolean = false,
    val quests: List<MainQuestInfo> = emptyList(),
    val rewardedQuests: List<MainQuestInfo> = emptyList(),
){
    // Quests without e-mail linking or confirmation conditions
    fun getQuestsForPartner(): List<MainQuestInfo>{
        // A quest is dropped if any one of its conditions has either type, and the two passes give
        // the same result in either order.
        return quests.filterNot{
            it.conditions.find{it.type == ConditionType.LINK_EMAIL} != null
        }.filterNot{ it.conditions.find { it.type == ConditionType.CONFIRM_EMAIL } != null }
    }
}
