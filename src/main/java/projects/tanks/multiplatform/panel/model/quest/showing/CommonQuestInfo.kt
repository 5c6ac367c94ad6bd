/*
 * Holds one quest's display data: its text, its image, its prize list, and a progress counter
 * measured against the finish criteria. It is filled either all at once by the full constructor or
 * field by field after the empty one.
 */
package projects.tanks.multiplatform.panel.model.quest.showing

import alternativa.resources.types.ImageResource

open class CommonQuestInfo {
    constructor()
    constructor(description: String, finishCriteria: Int, image: ImageResource, prizes: List<QuestPrizeInfo>, progress: Int, questId: Long) {
        this.description = description
        this.finishCriteria = finishCriteria
        this.image = image
        this.prizes = prizes
        this.progress = progress
        this.questId = questId
    }

    lateinit var description: String

    /**
     * Reads every lateinit field, so it throws until description, image and prizes have all been
     * set.
     */
    override fun toString(): String {
        return StringBuilder("CommonQuestInfo [").append("description = ").append(description).append(" ")
        .append("finishCriteria = ").append(finishCriteria).append(" ")
        .append("image = ").append(image).append(" ")
        .append("prizes = ").append(prizes).append(" ")
        .append("progress = ").append(progress).append(" ")
        .append("questId = ").append(questId).append(" ").append("]").toString()
    }

    var finishCriteria: Int = 0

    lateinit var image: ImageResource

    lateinit var prizes: List<QuestPrizeInfo>

    var progress: Int = 0

    var questId: Long = 0
}
