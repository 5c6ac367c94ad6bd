/*
 * Describes one status effect by id, name, whether it is positive and its StatusEffectLifeType. It
 * is the element type of StatusEffectBattleCC's list.
 */
package projects.tanks.multiplatform.battlefield.models.battle.status

import projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType

open class StatusEffectDescription {
    constructor()

    constructor(id: Long, name: String, positive: Boolean, type: StatusEffectLifeType) {
        this.id = id
        this.name = name
        this.positive = positive
        this.type = type
    }

    var id: Long = 0

    lateinit var name: String

    var positive = false

    lateinit var type: StatusEffectLifeType

    /**
     * This reads name and type, so it throws on an object built with the empty constructor before
     * both are set.
     */
    override fun toString(): String = "StatusEffectDescription [" + "id = " + id.toString() + " " + "name = " + name + " " + "positive = " + positive + " " + "type = " + type.toString() + " " + "]"
}
