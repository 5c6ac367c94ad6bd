/*
 * Decides when a raycast shell stops: it counts target and static hits since the last
 * AddToBattleMessage. Once either count reaches its limit, it marks the hit message as destroying
 * the shell.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent

class RaycastShellHitCounter : EntityComponent() {
    var targetHitLimit: Int = 0
    var staticHitLimit: Int = 0
    var targetHitCount: Int = 0
    var staticHitCount: Int = 0

    /**
     * With the default limits of 0, the first hit of any kind destroys the shell.
     */
    fun init(targetHitLimit: Int, staticHitLimit: Int) {
        this.targetHitLimit = targetHitLimit
        this.staticHitLimit = staticHitLimit
    }

    public override fun initComponent() {
        // Counts reset on each AddToBattleMessage, so a shell added again starts from zero.
        entity.on(AddToBattleMessage::class, PRIORITY, false) {
            targetHitCount = 0
            staticHitCount = 0
        }
        entity.on(RaycastShellHitMessage::class, PRIORITY, false) { this.onShellHit(it) }
    }

    private fun onShellHit(m: RaycastShellHitMessage) {
        if (m.rayHit.isTargetHit) {
            ++targetHitCount
        } else {
            ++staticHitCount
        }

        // Example: with targetHitLimit 2 the first target hit leaves the flag unset and the second
        // sets it; this code never sets it back to false.
        if (targetHitCount >= targetHitLimit || staticHitCount >= staticHitLimit) {
            m.shellDestroyed = true
        }
    }

    companion object {

        const val PRIORITY = 0
    }
}
