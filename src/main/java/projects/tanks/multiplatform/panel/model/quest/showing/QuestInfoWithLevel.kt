/*
 * Adds a quest level to the common quest fields.
 */
package projects.tanks.multiplatform.panel.model.quest.showing

import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel

open class QuestInfoWithLevel : CommonQuestInfo {
    constructor()
    /**
     * Sets only level, so the inherited lateinit fields stay unset until they are assigned
     * separately.
     */
    constructor(level: QuestLevel) {
        this.level = level
    }

    lateinit var level: QuestLevel

    override fun toString(): String {
        return StringBuilder("QuestInfoWithLevel [").append("level = ").append(level).append(" ").toString() + super.toString() + "]"
    }
}
