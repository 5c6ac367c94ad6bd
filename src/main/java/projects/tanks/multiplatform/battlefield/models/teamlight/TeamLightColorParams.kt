/*
 * Colour and intensity for one team's light; intensity defaults to 0f, but color is lateinit, so
 * toString on a no-argument instance throws until color is assigned.
 */
package projects.tanks.multiplatform.battlefield.models.teamlight

open class TeamLightColorParams {

    lateinit var color:String

    var intensity:Float = 0f

    constructor(){}

    constructor(color:String, intensity:Float){
        this.color = color
        this.intensity = intensity
    }

    override fun toString():String
    {
        var str = "TeamLightColorParams ["
        str += "color = " + color +" "
        str += "intensity = " + intensity +" "
        return str + "]"
    }
}
