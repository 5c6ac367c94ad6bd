/*
 * Pushes a hit tank with a force along the shell's hit direction, applied at the hit point. The
 * force is scaled by an optional distance weakening evaluated at the shell's trajectory length.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

class ShellTargetHit : EntityComponent() {
    private var impactForce: Float = 0.toFloat()

    private lateinit var raycastShell: RaycastShell

    private var distanceWeakening: DistanceWeakening? = null

    fun init(impactForce: Float, distanceWeakening: DistanceWeakening? = null) {
        this.impactForce = impactForce
        this.distanceWeakening = distanceWeakening
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)

        entity.on<RaycastShellHitMessage> {
            hit(it)
        }
    }

    private fun hit(m: RaycastShellHitMessage) {
        val tank = m.rayHit.shape.body.tank

        (tank as? BattleEntity)?.let { tankEntity ->
            val position = m.rayHit.position

            val impactCoeff = distanceWeakening?.getImpactCoeff(raycastShell.trajectoryLength)
                    ?: 1f

            // For example, a coefficient of 0.5 with an impactForce of 100 sends a force of 50.
            // Without weakening, the full 100 is sent.
            val impactForce = impactCoeff * this.impactForce

            tankEntity.send(ApplyForceMessage.get(position, m.hitDirection, impactForce))
        }
    }
}
