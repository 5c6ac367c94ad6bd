/*
 * Holds the radar settings for the Hornet ultimate. These are three tank-marker textures named for
 * blue, red and neutral, the ids of discovered tanks, and near and far marker distances. The
 * no-argument constructor leaves the textures and list unset and both distances at 0f. The
 * six-argument constructor fills every field. toString reads all of them, so it throws until each
 * lateinit field is assigned.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar

import alternativa.resources.types.TextureResource

class BattleUltimateRadarCC () {
    lateinit var blueTankMarker:TextureResource
    /**
     * Tank ids as Long values; toString prints the list through the list's own toString.
     */
    lateinit var discoveredTanksIds:List<Long>
    /**
     * Both distances stay 0f unless they are assigned; nothing here checks that near is below far.
     */
    var farMarkerDistance:Float = 0f
    var nearMarkerDistance:Float = 0f
    lateinit var neutralTankMarker:TextureResource
    lateinit var redTankMarker:TextureResource
    
    constructor(blueTankMarker:TextureResource, discoveredTanksIds:List<Long>, farMarkerDistance:Float, nearMarkerDistance:Float, neutralTankMarker:TextureResource, redTankMarker:TextureResource) : this () {
        this.blueTankMarker = blueTankMarker
        this.discoveredTanksIds = discoveredTanksIds
        this.farMarkerDistance = farMarkerDistance
        this.nearMarkerDistance = nearMarkerDistance
        this.neutralTankMarker = neutralTankMarker
        this.redTankMarker = redTankMarker
    }
    
    override fun toString(): String {
        var _result:String = "BattleUltimateRadarCC ["
        _result += "blueTankMarker = ${blueTankMarker} "
        _result += "discoveredTanksIds = ${discoveredTanksIds} "
        _result += "farMarkerDistance = ${farMarkerDistance} "
        _result += "nearMarkerDistance = ${nearMarkerDistance} "
        _result += "neutralTankMarker = ${neutralTankMarker} "
        _result += "redTankMarker = ${redTankMarker} "
        return _result + "]"
    }
}
