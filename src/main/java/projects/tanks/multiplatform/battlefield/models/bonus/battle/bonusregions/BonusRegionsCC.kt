/*
 * Carries the two lists that BonusRegionsModelBase registers its constructor codec for: resources
 * that give each bonus type a drop zone texture, and the placed regions, with toString printing
 * both through their elements' own toString.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

class BonusRegionsCC {

    lateinit var bonusRegionResources : List<BonusRegionResource>
    lateinit var bonusRegions : List<BonusRegionData>

    constructor() {
    }

    constructor(bonusRegionResources : List<BonusRegionResource>, bonusRegions : List<BonusRegionData>) {
        this.bonusRegionResources = bonusRegionResources
        this.bonusRegions = bonusRegions
    }

    override fun toString() : String {
        var result = "BonusRegionsCC ["
        result += "bonusRegionResources = " + bonusRegionResources.toString() + " "
        result += "bonusRegions = " + bonusRegions.toString() + " "
        return result + "]"
    }
}
