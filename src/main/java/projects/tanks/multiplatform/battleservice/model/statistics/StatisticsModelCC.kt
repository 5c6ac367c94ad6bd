/*
 * Holds the initial state of a battle statistics model: battle name, map and mode, limits, fund,
 * time left, round flags and the ids of users marked suspicious. StatisticsModelBase registers a
 * codec for this type under its model id, and the object is built either empty and filled field by
 * field or through the full constructor.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits

open class StatisticsModelCC {

    /**
     * battleName and equipmentConstraintsMode are the only nullable strings; toString prints them
     * as null when unset.
     */
    var battleName: String? = null
    var equipmentConstraintsMode: String? = null
    var fund: Int = 0
    /**
     * The lateinit fields have no default, so reading any of them, including through toString, on
     * an instance from the empty constructor throws until it is assigned.
     */
    lateinit var limits: BattleLimits
    lateinit var mapName: String
    var matchBattle: Boolean = false
    var maxPeopleCount: Int = 0
    lateinit var modeName: String
    var parkourMode: Boolean = false
    var running: Boolean = false
    var spectator: Boolean = false
    /**
     * Two separate lists, matching the suspicious and suspiciousByIp flags that
     * statusProbablyCheaterChanged carries per user.
     */
    lateinit var suspiciousByIpUserIds: List<Long>
    lateinit var suspiciousUserIds: List<Long>
    var timeLeft: Int = 0
    var valuableRound: Boolean = false

    constructor()

    constructor(battleName: String?, equipmentConstraintsMode: String?, fund: Int, limits: BattleLimits, mapName: String, matchBattle: Boolean, maxPeopleCount: Int, modeName: String, parkourMode: Boolean, running: Boolean, spectator: Boolean, suspiciousByIpUserIds: List<Long>, suspiciousUserIds: List<Long>, timeLeft: Int, valuableRound: Boolean) {
        this.battleName = battleName
        this.equipmentConstraintsMode = equipmentConstraintsMode
        this.fund = fund
        this.limits = limits
        this.mapName = mapName
        this.matchBattle = matchBattle
        this.maxPeopleCount = maxPeopleCount
        this.modeName = modeName
        this.parkourMode = parkourMode
        this.running = running
        this.spectator = spectator
        this.suspiciousByIpUserIds = suspiciousByIpUserIds
        this.suspiciousUserIds = suspiciousUserIds
        this.timeLeft = timeLeft
        this.valuableRound = valuableRound
    }

    override fun toString(): String {
        var result = "StatisticsModelCC ["
        result += "battleName = " + battleName + " "
        result += "equipmentConstraintsMode = " + equipmentConstraintsMode + " "
        result += "fund = " + fund + " "
        result += "limits = " + limits + " "
        result += "mapName = " + mapName + " "
        result += "matchBattle = " + matchBattle + " "
        result += "maxPeopleCount = " + maxPeopleCount + " "
        result += "modeName = " + modeName + " "
        result += "parkourMode = " + parkourMode + " "
        result += "running = " + running + " "
        result += "spectator = " + spectator + " "
        result += "suspiciousByIpUserIds = " + suspiciousByIpUserIds + " "
        result += "suspiciousUserIds = " + suspiciousUserIds + " "
        result += "timeLeft = " + timeLeft + " "
        result += "valuableRound = " + valuableRound + " "
        result += "]"
        return result
    }
}
