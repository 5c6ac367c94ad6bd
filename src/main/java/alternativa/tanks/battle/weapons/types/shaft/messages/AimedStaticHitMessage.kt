package alternativa.tanks.battle.weapons.types.shaft.messages

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.messages.HitMessage

/**
 * Shaft hits to ground (or any other non-tank object).
 */
class AimedStaticHitMessage(hitPosition: Vector3, direction: Vector3) : HitMessage() {

    /**
     * Fills the inherited hit fields through init instead of replacing the vectors themselves.
     */
    init {
        this.hitPosition.init(hitPosition)
        this.hitDirection.init(direction)
    }

}
