/*
 * Hit message that carries the struck entity and the hit energy, and optionally a hit position.
 */
package alternativa.tanks.battle.weapons.types.shaft.messages

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.messages.HitMessage
import alternativa.tanks.entity.BattleEntity

/**
 * Shaft hits to a tank.
 */
class AimedTankHitMessage(val target: BattleEntity,
                          val hitEnergy: Float) : HitMessage() {

    /**
     * Only this constructor copies a position into the inherited hitPosition; the primary
     * constructor leaves it untouched.
     */
    constructor(hitPosition: Vector3, target: BattleEntity, hitEnergy: Float) : this(target, hitEnergy) {
        this.hitPosition.init(hitPosition)
    }


}
