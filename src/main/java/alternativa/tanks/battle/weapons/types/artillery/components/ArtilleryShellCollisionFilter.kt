/*
 * Keeps a new shell from colliding with the tank that fired it. The shooter's body is ignored
 * until more than safeTimeMs have passed since the shell joined the battle, and every other body
 * is always considered.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellCollisionFilter
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.entity.EntityComponent

class ArtilleryShellCollisionFilter : EntityComponent(), RaycastShellCollisionFilter, IRayCollisionFilter {
    override val filter: IRayCollisionFilter = this
    private var safeTimeMs: Int = 0
    private var startTime: Int = 0
    private var shooterBody: Body? = null

    fun init(safeTimeMs: Int) {
        this.safeTimeMs = safeTimeMs
    }

    override fun initComponent() {
        entity.on(InitShellMessage::class) { this.shooterBody = it.shooterBody }
        entity.on(AddToBattleMessage::class) { this.startTime = this.world.physicsTime }
        // After removal the shooter is null, and no body equals null, so every body is considered.
        entity.on(RemoveFromBattleMessage::class) { this.shooterBody = null }
    }

    override fun considerBody(body: Body): Boolean {
        val physicsTime = this.world.physicsTime
        // For example, with a start time of 1000 and safeTimeMs of 200, the shooter is skipped at
        // 1150 and considered at 1201.
        return physicsTime - startTime > safeTimeMs || body != shooterBody
    }
}
