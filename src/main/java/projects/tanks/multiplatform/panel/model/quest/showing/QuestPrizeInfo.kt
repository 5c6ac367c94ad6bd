/*
 * Describes one quest prize by its count, its name and a numeric id of the prize object.
 */
package projects.tanks.multiplatform.panel.model.quest.showing

open class QuestPrizeInfo {
    constructor()
    constructor(count: Int, name: String, prizeObject: Long) {
        this.count = count
        this.name = name
        this.prizeObject = prizeObject
    }

    override fun toString(): String {
        // With count 3, name a and prizeObject 7, this yields QuestPrizeInfo [count = 3 name = a
        // prizeObject = 7 ].
        return StringBuilder("QuestPrizeInfo [").append("count = ").append(count).append(" ").toString() + "name = " + StringBuilder().append(name).append(" ").toString() + "prizeObject = " + StringBuilder().append(prizeObject).append(" ").toString() + "]"
    }

    var count: Int = 0

    lateinit var name: String

    var prizeObject: Long = 0
}
