/*
 * Holds one bonus region's placement, meaning its position, rotation and bonus type, in lateinit
 * fields that the empty constructor leaves unset; toString joins all three into one bracketed
 * line.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions

import alternativa.math.Vector3
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class BonusRegionData {

    lateinit var position : Vector3
    lateinit var regionType : BonusesType
    lateinit var rotation : Vector3

    constructor() {
    }

    constructor(position : Vector3, regionType : BonusesType, rotation : Vector3) {
        this.position = position
        this.regionType = regionType
        this.rotation = rotation
    }

    /**
     * Reading an unset lateinit field throws, so this needs all three fields assigned first.
     */
    override fun toString() : String {
        var result = "BonusRegionData ["
        result += "position = " + position.toString() + " "
        result += "regionType = " + regionType.toString() + " "
        result += "rotation = " + rotation.toString() + " "
        return result + "]"
    }
}
