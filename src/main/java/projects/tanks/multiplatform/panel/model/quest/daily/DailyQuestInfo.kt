/*
 * Adds skip options, whether skipping is free and what it costs, to the inherited level-aware
 * quest data.
 */
package projects.tanks.multiplatform.panel.model.quest.daily

import projects.tanks.multiplatform.panel.model.quest.showing.QuestInfoWithLevel

open class DailyQuestInfo(
    var canSkipForFree: Boolean = false,
    
    var skipCost: Int = 0
) : QuestInfoWithLevel() {
    override fun toString(): String = buildString {
        append("DailyQuestInfo [")
        append("canSkipForFree = ").append(canSkipForFree).append(" ")
        append("skipCost = ").append(skipCost).append(" ")
        // Inherited fields are printed nested inside this class's brackets.
        append(super.toString())
        append("]")
    }
}
