/*
 * Constructor data for the team light model, a list of TeamLightParams; toString throws
 * UninitializedPropertyAccessException while lightModes is unset.
 */
package projects.tanks.multiplatform.battlefield.models.teamlight

open class TeamLightCC {

    lateinit var lightModes:List<TeamLightParams>

    constructor(){}

    constructor(lightModes:List<TeamLightParams>){
        this.lightModes = lightModes
    }

    override fun toString():String
    {
        var str = "TeamLightCC ["
        str += "lightModes = " + lightModes +" "
        return str + "]"
    }
}
