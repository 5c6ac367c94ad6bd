/*
 * Light settings for one battle mode: attenuation begin and end values plus separate colour
 * parameters for the blue, neutral and red teams, several of which TeamLightCC holds as a list.
 */
package projects.tanks.multiplatform.battlefield.models.teamlight

import projects.tanks.multiplatform.battleservice.BattleMode

open class TeamLightParams {

    var attenuationBegin:Float = 0f

    var attenuationEnd:Float = 0f

    /**
     * This and the three team fields below stay unset after the no-argument constructor; reading
     * any of them, including through toString, throws until it is assigned.
     */
    lateinit var battleMode: BattleMode

    lateinit var blueTeam: TeamLightColorParams

    lateinit var neutralTeam: TeamLightColorParams

    lateinit var redTeam: TeamLightColorParams

    constructor(){}

    constructor(attenuationBegin:Float, attenuationEnd:Float, battleMode:BattleMode, blueTeam: TeamLightColorParams, neutralTeam: TeamLightColorParams, redTeam: TeamLightColorParams){
        this.attenuationBegin = attenuationBegin
        this.attenuationEnd = attenuationEnd
        this.battleMode = battleMode
        this.blueTeam = blueTeam
        this.neutralTeam = neutralTeam
        this.redTeam = redTeam
    }

    /**
     * battleMode and the nested TeamLightColorParams are rendered through their own toString, and
     * each field is followed by a space before the closing bracket.
     */
    override fun toString():String
    {
        var str = "TeamLightParams ["
        str += "attenuationBegin = " + attenuationBegin +" "
        str += "attenuationEnd = " + attenuationEnd +" "
        str += "battleMode = " + battleMode +" "
        str += "blueTeam = " + blueTeam +" "
        str += "neutralTeam = " + neutralTeam +" "
        str += "redTeam = " + redTeam +" "
        return str + "]"
    }
}
