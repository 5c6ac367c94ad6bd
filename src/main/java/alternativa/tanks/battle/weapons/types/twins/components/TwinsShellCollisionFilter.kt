/*
 * Keeps a raycast shell from hitting the tank that fired it. The shooter's body is saved when
 * InitShellMessage arrives and cleared on RemoveFromBattleMessage. The component also serves as
 * its own ray filter.
 */
package alternativa.tanks.battle.weapons.types.twins.components

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellCollisionFilter
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.entity.EntityComponent

class TwinsShellCollisionFilter : EntityComponent(), RaycastShellCollisionFilter, IRayCollisionFilter {
    private var shooterBody: Body? = null
    
    /**
     * Callers of filter get this same object, so considerBody below is the check they use.
     */
    override val filter: IRayCollisionFilter = this

    override fun initComponent() {
        entity.on(InitShellMessage::class, 0, false) { shooterBody = it.shooterBody }
        entity.on(RemoveFromBattleMessage::class, 0, false) { shooterBody = null }
    }

    // Shells never collide with the tank that fired them
    override fun considerBody(body: Body): Boolean {
        // While shooterBody is null, before init or after removal, every body passes this check.
        return body != shooterBody
    }
}
