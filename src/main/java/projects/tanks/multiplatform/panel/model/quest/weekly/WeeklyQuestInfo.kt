/*
 * Weekly variant of a levelled quest that adds no fields and only wraps the parent's toString
 * text.
 */
package projects.tanks.multiplatform.panel.model.quest.weekly

import projects.tanks.multiplatform.panel.model.quest.showing.QuestInfoWithLevel

open class WeeklyQuestInfo : QuestInfoWithLevel() {
    override fun toString(): String {
        return "WeeklyQuestInfo [" + super.toString() + "]"
    }

}
