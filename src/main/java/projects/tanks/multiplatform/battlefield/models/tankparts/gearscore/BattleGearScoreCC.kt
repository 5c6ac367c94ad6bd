/*
 * Carries one integer score, defaulting to 0, and prints it as, for example, "BattleGearScoreCC
 * [score = 5 ]".
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.gearscore

class BattleGearScoreCC(

    var score: Int = 0

) {

    override fun toString(): String {
        var res = "BattleGearScoreCC [" + ""
        res += "score = " + score + " "
        return res + "]"
    }

}
