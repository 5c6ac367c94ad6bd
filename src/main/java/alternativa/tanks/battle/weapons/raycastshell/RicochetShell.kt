/*
 * Makes a shell bounce off non-target surfaces. On every hit that is not a target, it reflects the
 * hit direction about the surface normal and gives the result to the shell as its new direction.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent

class RicochetShell() : EntityComponent() {
    private lateinit var raycastShell: RaycastShell

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)

        entity.on<RaycastShellHitMessage> { m ->
            if (m.rayHit.isTargetHit) {
                return@on
            }

            // Отражение от поверхности
            val normal = m.rayHit.normal
            val hitDirection = m.hitDirection
            // The result is never assigned, and the same vector is passed on afterwards, so
            // reflect has to change it in place. This also means other handlers of this message
            // can see the reflected vector.
            hitDirection.reflect(normal)
            raycastShell.setDirection(hitDirection)
        }
    }
}
