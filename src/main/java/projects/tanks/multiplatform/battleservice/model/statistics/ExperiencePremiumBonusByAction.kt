/*
 * Carries the experience and premium bonus for one battle action as a mutable value, built empty
 * or from all three fields.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

import projects.tanks.multiplatform.battleservice.model.score.BattleAction

open class ExperiencePremiumBonusByAction {

    /**
     * Read by toString, so printing an instance made with the empty constructor throws until this
     * is set.
     */
    lateinit var battleAction: BattleAction
    var experience: Double = 0.0
    var premiumBonus: Double = 0.0

    constructor()

    constructor(battleAction: BattleAction, experience: Double, premiumBonus: Double) {
        this.battleAction = battleAction
        this.experience = experience
        this.premiumBonus = premiumBonus
    }

    override fun toString(): String {
        var result = "ExperiencePremiumBonusByAction ["
        result += "battleAction = " + battleAction + " "
        result += "experience = " + experience + " "
        result += "premiumBonus = " + premiumBonus + " "
        result += "]"
        return result
    }
}
