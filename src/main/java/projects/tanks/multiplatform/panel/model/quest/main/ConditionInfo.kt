/*
 * Carries one quest condition: its type, a quantity, an optional battle mode and the
 * skipForShowProgress flag, with a readable dump in toString.
 */
package projects.tanks.multiplatform.panel.model.quest.main

import projects.tanks.multiplatform.battleservice.BattleMode

open class ConditionInfo() {
    var battleMode: BattleMode? = null
    var quantity: Int = 0
    var skipForShowProgress: Boolean = false
    /**
     * type is lateinit, so reading it, including through toString, throws on an object built with
     * the no-argument constructor until it is assigned.
     */
    lateinit var type: ConditionType

    constructor(
        battleMode: BattleMode?,
        quantity: Int,
        skipForShowProgress: Boolean,
        type: ConditionType
    ) : this() {
        this.battleMode = battleMode
        this.quantity = quantity
        this.skipForShowProgress = skipForShowProgress
        this.type = type
    }

    override fun toString(): String {
        var result = "ConditionInfo ["
        result += "battleMode = $battleMode "
        result += "quantity = $quantity "
        result += "skipForShowProgress = $skipForShowProgress "
        result += "type = $type "
        return result + "]"
    }
}
