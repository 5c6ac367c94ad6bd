/*
 * Constructor data for the weekly quest model, whose codec is registered under the model id:
 * whether new quests exist and the time until the next one.
 */
package projects.tanks.multiplatform.panel.model.quest.weekly

open class WeeklyQuestShowingCC {
    constructor()
    constructor(hasNewQuests: Boolean, timeToNextQuest: Int) {
        this.hasNewQuests = hasNewQuests
        this.timeToNextQuest = timeToNextQuest
    }

    override fun toString(): String {
        return StringBuilder("WeeklyQuestShowingCC [").append("hasNewQuests = ").append(hasNewQuests).append(" ")
                .append("timeToNextQuest = ").append(timeToNextQuest).append(" ").append("]").toString()
    }

    var hasNewQuests: Boolean = false

    var timeToNextQuest: Int = 0
}
