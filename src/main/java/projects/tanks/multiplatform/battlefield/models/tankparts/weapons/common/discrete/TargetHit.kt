/*
 * Describes one hit in a shot event: direction, localHitPoint, a hit count and the target object.
 * The discrete weapon model decodes lists of these. Fields stay unset after the no-argument
 * constructor.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete

import alternativa.client.type.IGameObject
import alternativa.math.Vector3

open class TargetHit() {
    lateinit var direction: Vector3
    lateinit var localHitPoint: Vector3
    /**
     * Stored as a Byte, so counts range from -128 to 127; it defaults to 0.
     */
    var numberHits: Byte = 0
    lateinit var target: IGameObject

    constructor(direction: Vector3, localHitPoint: Vector3, numberHits: Byte, target: IGameObject): this() {
        this.direction = direction
        this.localHitPoint = localHitPoint
        this.numberHits = numberHits
        this.target = target
    }

    /**
     * Throws if any lateinit field is unassigned, because each one is read here.
     */
    override fun toString(): String {
        var result = "TargetHit ["

        result += "direction = $direction "
        result += "localHitPoint = $localHitPoint "
        result += "numberHits = $numberHits "
        result += "target = $target "

        result += "]"
        
        return result
    }
}
