/*
 * Value holder for one target's clipped elevation range, from startAngle to endAngle around the
 * gun's elevation axis. It also holds the distance from the barrel to the target's bounding sphere
 * and the target entity.
 */
package alternativa.tanks.models.weapons.targeting.direction.sector

import alternativa.client.util.StringUtil
import alternativa.tanks.entity.BattleEntity

class TargetingSector {
    val startAngle: Float
    val endAngle: Float
    val distance: Float
    val target: BattleEntity

    constructor(startAngle: Float, endAngle: Float, distance: Float, target: BattleEntity) {
        this.startAngle = startAngle
        this.endAngle = endAngle
        this.distance = distance
        this.target = target
    }

    override fun toString(): String {
        return StringUtil.substitute("[{0}, {1}], distance={2}, user={3}", startAngle.toString(), endAngle.toString(), distance.toString(), target.toString())
    }
}
