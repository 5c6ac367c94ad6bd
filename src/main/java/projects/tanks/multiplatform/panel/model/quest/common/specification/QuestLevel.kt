/*
 * Lists three quest difficulty levels, declared from easy to hard.
 */
package projects.tanks.multiplatform.panel.model.quest.common.specification

enum class QuestLevel {
    EASY,
    NORMAL,
    HARD
}
