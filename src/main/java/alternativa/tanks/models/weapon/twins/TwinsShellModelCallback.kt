/*
 * Reports a twins shell's hits to the server. init must supply the weapon object, the server proxy
 * and the static-hit flag before any message arrives. initComponent reads the RaycastShell
 * component and subscribes to static and tank hit messages on the shell entity. Each handler then
 * sends a command with the world physics time and the shell id.
 */
package alternativa.tanks.models.weapon.twins

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsModelServer

class TwinsShellModelCallback : EntityComponent() {

    /**
     * When false, hits on static geometry are dropped without a server call, while tank hits are
     * always sent.
     */
    private var reportStaticHit: Boolean = false
    private lateinit var server: TwinsModelServer
    private lateinit var weaponObject: IGameObject
    private lateinit var raycastShell: RaycastShell

    fun init(weaponObject: IGameObject, server: TwinsModelServer, reportStaticHit: Boolean) {
        this.weaponObject = weaponObject
        this.server = server
        this.reportStaticHit = reportStaticHit
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(StaticHitMessage::class, 0, false, ::onStaticHit)
        entity.on(TankHitMessage::class, 0, false, ::onTankHit)
    }

    private fun onStaticHit(m: StaticHitMessage) {
        if (reportStaticHit) {
            // The server call runs with the weapon object set as the current model object. The
            // finally block pops it even if the call throws, so the object stack stays balanced.
            Model.currentObject = weaponObject
            try {
                server.hitStaticCommand(world.physicsTime, raycastShell.shellId, m.hitPosition)
            } finally {
                Model.popObject()
            }
        }
    }

    private fun onTankHit(m: TankHitMessage) {
        // The hit tank is cast to BattleEntity to find its user. The target body's own position is
        // sent along with the hit point.
        val user = (m.targetBody.tank as BattleEntity).getUser()
        Model.currentObject = weaponObject
        try {
            server.hitTargetCommand(world.physicsTime, raycastShell.shellId, user, m.targetBody.state.position, m.hitPosition)
        } finally {
            Model.popObject()
        }
    }
}
