/*
 * Holds one user's entry in a battle listing: user id, clan id, score and two suspicion flags, all
 * mutable and starting at zero or false.
 */
package projects.tanks.multiplatform.battleselect.model.battle.entrance.user

open class BattleInfoUser {
    var clanId: Long = 0
    var score: Int = 0
    var suspicious: Boolean = false
    var suspiciousByIp: Boolean = false
    var user: Long = 0

    constructor()

    constructor(clanId: Long, score: Int, suspicious: Boolean, suspiciousByIp: Boolean, user: Long) {
        this.clanId = clanId
        this.score = score
        this.suspicious = suspicious
        this.suspiciousByIp = suspiciousByIp
        this.user = user
    }

    /**
     * Puts a space after every value, so a default instance prints "BattleInfoUser [clanId = 0
     * score = 0 suspicious = false suspiciousByIp = false user = 0 ]".
     */
    override fun toString(): String {
        var result = "BattleInfoUser ["
        result += "clanId = ${clanId} "
        result += "score = ${score} "
        result += "suspicious = ${suspicious} "
        result += "suspiciousByIp = ${suspiciousByIp} "
        result += "user = ${user} "
        return result + "]"
    }
}
