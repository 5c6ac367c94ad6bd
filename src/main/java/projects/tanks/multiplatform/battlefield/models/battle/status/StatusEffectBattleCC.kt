/*
 * Constructor data for the status effect battle model, holding its list of effect descriptions.
 */
package projects.tanks.multiplatform.battlefield.models.battle.status

open class StatusEffectBattleCC {
    constructor()

    constructor(effectDescriptions: List<StatusEffectDescription>) {
        this.effectDescriptions = effectDescriptions
    }

    lateinit var effectDescriptions: List<StatusEffectDescription>

    /**
     * This reads effectDescriptions, so it throws on an instance built with the empty constructor
     * before the list is assigned.
     */
    override fun toString(): String = "StatusEffectBattleCC [" + "effectDescriptions = " + effectDescriptions.toString() + " " + "]"
}
