/*
 * Decides which bodies a ricochet shell's ray may collide with, with the component serving as its
 * own IRayCollisionFilter through filter. It stores the shooter's body from InitShellMessage and
 * clears it on RemoveFromBattleMessage. considerBody excludes that body only while the shared hit
 * counter shows no static bounce.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellCollisionFilter
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitCounter
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.entity.EntityComponent

class RicochetShellCollisionFilter : EntityComponent(), RaycastShellCollisionFilter, IRayCollisionFilter {

    override val filter: IRayCollisionFilter = this

    private lateinit var hitCounter: RaycastShellHitCounter

    /**
     * Stays null before InitShellMessage and after removal, and then considerBody accepts every
     * body.
     */
    private var shooterBody: Body? = null

    override fun initComponent() {
        hitCounter = entity.getComponent(RaycastShellHitCounter::class)

        entity.on(InitShellMessage::class, 0) {
            this.shooterBody = it.shooterBody
        }
        entity.on(RemoveFromBattleMessage::class, 0) {
            this.shooterBody = null
        }
    }

    // The shooter's own body is ignored until the shell has bounced off something static
    override fun considerBody(body: Body): Boolean {
        // With staticHitCount 0 the shooter's body gives false. After one bounce the count is 1,
        // so the shell can hit its own tank.
        return hitCounter.staticHitCount > 0 || body != shooterBody
    }
}
