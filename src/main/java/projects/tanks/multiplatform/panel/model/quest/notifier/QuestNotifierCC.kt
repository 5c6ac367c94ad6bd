/*
 * Holds the six quest notification flags that the notifier model receives as its constructor data.
 * Its codec is registered in QuestNotifierModelBase. The no-argument constructor leaves every flag
 * false, while the full constructor sets all six from its arguments.
 */
package projects.tanks.multiplatform.panel.model.quest.notifier

open class QuestNotifierCC {
    var hasCompletedDailyQuests =  false

    var hasCompletedWeeklyQuests =  false

    var hasMainQuestChanges =  false

    var hasNewDailyQuests =  false

    var hasNewWeeklyQuests =  false

    var hasNotCompletedQuests =  false

    constructor() {
    }

    constructor(hasCompletedDailyQuests: Boolean, hasCompletedWeeklyQuests: Boolean, hasMainQuestChanges: Boolean, hasNewDailyQuests: Boolean, hasNewWeeklyQuests: Boolean, hasNotCompletedQuests: Boolean) {
        this.hasCompletedDailyQuests =hasCompletedDailyQuests
        this.hasCompletedWeeklyQuests =hasCompletedWeeklyQuests
        this.hasMainQuestChanges =hasMainQuestChanges
        this.hasNewDailyQuests =hasNewDailyQuests
        this.hasNewWeeklyQuests =hasNewWeeklyQuests
        this.hasNotCompletedQuests =hasNotCompletedQuests
    }

    /**
     * Writes each flag as "name = value" followed by a space, so the result ends with a space
     * before the closing bracket, e.g. "QuestNotifierCC [hasCompletedDailyQuests = false ...
     * hasNotCompletedQuests = false ]".
     */
    override fun toString() : String {
        var str = "QuestNotifierCC [";
        str += "hasCompletedDailyQuests = $hasCompletedDailyQuests ";
        str += "hasCompletedWeeklyQuests = $hasCompletedWeeklyQuests ";
        str += "hasMainQuestChanges = $hasMainQuestChanges ";
        str += "hasNewDailyQuests = $hasNewDailyQuests ";
        str += "hasNewWeeklyQuests = $hasNewWeeklyQuests ";
        str += "hasNotCompletedQuests = $hasNotCompletedQuests "
        str += "]"
        return str
    }

}
