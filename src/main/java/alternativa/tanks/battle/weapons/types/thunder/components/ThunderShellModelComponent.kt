/*
 * This reports a Thunder shell's hits to the server. Tank hits are always reported, and static
 * hits only when `init` was given `reportStaticHit = true`. `init` must run before any hit message
 * arrives, because both handlers read its `lateinit` fields. Each report sets `weaponObject` as
 * `Model.currentObject` for the server call and pops it in `finally`, so the model context is
 * restored even if the call throws. Every command carries the world physics time and the shell id
 * from the entity's `RaycastShell`.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderModelServer

class ThunderShellModelComponent : EntityComponent() {

    private lateinit var weaponObject: IGameObject
    private lateinit var server: ThunderModelServer
    private lateinit var raycastShell: RaycastShell
    private var reportStaticHit = false
    private lateinit var shellStates: ShellStates

    fun init(weaponObject: IGameObject, server: ThunderModelServer, reportStaticHit: Boolean) {
        this.weaponObject = weaponObject
        this.server = server
        this.reportStaticHit = reportStaticHit
    }

    override fun initComponent() {
        raycastShell = entity.getComponent()
        shellStates = ShellStates(world.collisionDetector)
        entity.on(TankHitMessage::class, 0, false, ::onTankHit)
        entity.on(StaticHitMessage::class, 0, false, ::onStaticHit)
    }


    /**
     * This does nothing unless static hit reporting was enabled in `init`.
     */
    private fun onStaticHit(m: StaticHitMessage) {
        if (reportStaticHit) {
            Model.currentObject = weaponObject
            try {
                server.hitStaticCommand(world.physicsTime, raycastShell.shellId, m.hitPosition)
            } finally {
                Model.popObject()
            }
        }
    }

    private fun onTankHit(m: TankHitMessage) {
        // If the target body's tank is not a `BattleEntity`, this cast throws before any server
        // call is made.
        val tank = m.targetBody.tank as BattleEntity
        val user = tank.getUser()
        Model.currentObject = weaponObject
        try {
            // This sends both the target body's current position and the exact hit point, so the
            // server receives the target's location along with where the shell struck.
            server.hitTargetCommand(world.physicsTime, raycastShell.shellId, user, m.targetBody.state.position, m.hitPosition)
        } finally {
            Model.popObject()
        }
    }

}
