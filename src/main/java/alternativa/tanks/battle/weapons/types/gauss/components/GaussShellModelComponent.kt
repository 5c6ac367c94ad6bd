/*
 * Reports a Gauss shell's hits to the server. It listens on its entity for TankHitMessage and
 * StaticHitMessage and turns each into the matching GaussModelServer command. Each command carries
 * the world's physics time and the RaycastShell's shell id. Every call runs with the weapon's game
 * object made the current Model object. init must be called first because the weapon object and
 * server are lateinit.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussModelServer

class GaussShellModelComponent : EntityComponent() {
    private lateinit var server: GaussModelServer
    private lateinit var weaponObject: IGameObject
    private lateinit var raycastShell: RaycastShell
    private lateinit var shellStates: ShellStates
    fun init(weaponObject: IGameObject, server: GaussModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        shellStates = ShellStates(world.collisionDetector)
        entity.on(TankHitMessage::class) {
            onTankHit(it)
        }
        entity.on(StaticHitMessage::class) {
            onStaticHit(it)
        }
    }

    private fun onStaticHit(m: StaticHitMessage) {
        // The command is sent with the weapon object as the current Model object, and popObject in
        // finally removes it even if the command throws.
        Model.currentObject = weaponObject
        try {
            server.primaryHitStaticCommand(world.physicsTime, raycastShell.shellId, m.hitPosition)
        } finally {
            Model.popObject()
        }
    }

    private fun onTankHit(m: TankHitMessage) {
        // The hit tank is cast to BattleEntity to find its user, so a tank of another type throws
        // here before any object is made current.
        val user = (m.targetBody.tank as BattleEntity).getUser()
        Model.currentObject = weaponObject
        try {
            // Sends the target body's position at the moment of the hit along with the hit point.
            server.primaryHitTargetCommand(world.physicsTime, raycastShell.shellId, user, m.targetBody.state.position, m.hitPosition)
        } finally {
            Model.popObject()
        }
    }
}
