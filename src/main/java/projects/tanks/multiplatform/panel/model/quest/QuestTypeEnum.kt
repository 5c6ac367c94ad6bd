/*
 * Lists four quest categories: main, daily, weekly and challenge quests.
 */
package projects.tanks.multiplatform.panel.model.quest

enum class QuestTypeEnum {
    MAIN,
    DAILY,
    WEEKLY,
    CHALLENGE
}
