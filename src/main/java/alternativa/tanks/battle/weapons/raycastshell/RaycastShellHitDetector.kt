/*
 * Turns each shell hit message into a follow-up message for the same entity. A hit on a target
 * always produces a TankHitMessage. A hit on anything else produces a StaticHitMessage only once
 * the shared hit counter has reached its static-hit limit.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent

class RaycastShellHitDetector : EntityComponent() {
    private lateinit var hitCounter: RaycastShellHitCounter

    override fun initComponent() {
        hitCounter = entity.getComponent(RaycastShellHitCounter::class)

        entity.on<RaycastShellHitMessage>(PRIORITY) { m ->
            if (m.rayHit.isTargetHit) {
                entity.send(TankHitMessage.get(m.rayHit, m.hitDirection, m.trajectoryLength))
            } else if (hitCounter.staticHitCount >= hitCounter.staticHitLimit) {
                entity.send(StaticHitMessage.get(m.rayHit, m.hitDirection, m.trajectoryLength))
            }
        }
    }

    companion object {
        const val PRIORITY = -10
    }
}
