/*
 * Pairs a bonus type with its drop zone texture; both fields are lateinit, so after the empty
 * constructor they must be assigned before toString, which otherwise throws on its first read.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class BonusRegionResource {

    lateinit var dropZoneResource : TextureResource
    lateinit var regionType : BonusesType

    constructor() {
    }

    constructor(dropZoneResource : TextureResource, regionType : BonusesType) {
        this.dropZoneResource = dropZoneResource
        this.regionType = regionType
    }

    override fun toString() : String {
        var result = "BonusRegionResource ["
        result += "dropZoneResource = " + dropZoneResource.toString() + " "
        result += "regionType = " + regionType.toString() + " "
        return result + "]"
    }
}
