/*
 * Holds one target's orientation, position, game object and turret angle; the discrete weapon
 * server encodes lists of these when it sends a shot attempt. The no-argument constructor leaves
 * the three lateinit fields unset until they are assigned.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common

import alternativa.client.type.IGameObject
import alternativa.math.Vector3

open class TargetPosition() {
    lateinit var orientation: Vector3
    lateinit var position: Vector3
    lateinit var target: IGameObject
    var turretAngle: Float = 0.0f

    constructor(orientation: Vector3, position: Vector3, target: IGameObject,  turretAngle: Float): this() {
        this.orientation = orientation
        this.position = position
        this.target = target
        this.turretAngle = turretAngle
    }

    /**
     * Reads every lateinit field, so it throws if any is still unset; with turretAngle 0 the text
     * ends in "turretAngle = 0.0 ]".
     */
    override fun toString(): String {
        var result = "TargetPosition ["

        result += "orientation = $orientation "
        result += "position = $position "
        result += "target = $target "
        result += "turretAngle = $turretAngle "

        result += "]"
        
        return result
    }
}
