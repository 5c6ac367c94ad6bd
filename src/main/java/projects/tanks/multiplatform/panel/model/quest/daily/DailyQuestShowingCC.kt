/*
 * Holds two mutable values that default to false and zero, so an instance built without arguments
 * reports no new quests and a zero wait.
 */
package projects.tanks.multiplatform.panel.model.quest.daily

/**
 * Начальные данные модели показа ежедневных квестов.
 */
open class DailyQuestShowingCC(
    var hasNewQuests: Boolean = false,
    
    var timeToNextQuest: Int = 0
) {
    override fun toString(): String = buildString {
        append("DailyQuestShowingCC [")
        append("hasNewQuests = ").append(hasNewQuests).append(" ")
        append("timeToNextQuest = ").append(timeToNextQuest).append(" ")
        append("]")
    }
}
