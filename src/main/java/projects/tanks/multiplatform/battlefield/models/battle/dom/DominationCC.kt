/*
 * Carries the initial configuration a domination model is constructed with: three float values
 * plus point data, resources and sounds. DominationModelBase registers a protocol codec for this
 * type as its constructor codec. The empty constructor leaves the three lateinit references unset
 * until something assigns them.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom

import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationSounds

class DominationCC {
    var keypointTriggerRadius: Float = 0f
    var keypointVisorHeight: Float = 0f
    var minesRestrictionRadius: Float = 0f
    lateinit var points: List<ClientPointData>
    lateinit var resources: DominationResources
    lateinit var sounds: DominationSounds

    constructor()

    constructor(keypointTriggerRadius: Float, keypointVisorHeight: Float, minesRestrictionRadius: Float, points: List<ClientPointData>, resources: DominationResources, sounds: DominationSounds) {
        this.keypointTriggerRadius = keypointTriggerRadius
        this.keypointVisorHeight = keypointVisorHeight
        this.minesRestrictionRadius = minesRestrictionRadius
        this.points = points
        this.resources = resources
        this.sounds = sounds

    }

    /**
     * Builds the text by appending each field in declaration order. On an instance made with the
     * empty constructor whose lateinit fields were never set, reading points throws
     * UninitializedPropertyAccessException.
     */
    override fun toString(): String {
        var res = "DominationCC ["
        res += "keypointTriggerRadius = $keypointTriggerRadius "
        res += "keypointVisorHeight = $keypointVisorHeight "
        res += "minesRestrictionRadius = $minesRestrictionRadius "
        res += "points = $points "
        res += "resources = $resources "
        res += "sounds = $sounds "
        res += "]"
        return res
    }
}
