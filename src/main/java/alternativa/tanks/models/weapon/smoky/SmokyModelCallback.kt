/*
 * Turns the local Smoky tank's miss, static-hit and tank-hit messages into server commands stamped
 * with the world's physics time. init must run before any handler fires, since both fields are
 * lateinit; SmokyModel calls it when it creates the component. Each handler makes the weapon
 * object current around the server call and pops it in finally, even if the call throws.
 */
package alternativa.tanks.models.weapon.smoky

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.messages.MissMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky.SmokyModelServer

class SmokyModelCallback : EntityComponent() {

    private lateinit var gameObject: IGameObject
    private lateinit var server: SmokyModelServer
    private val localHitPoint = Vector3()

    fun init(gameObject: IGameObject, server: SmokyModelServer) {
        this.gameObject = gameObject
        this.server = server
    }

    override fun initComponent(): Unit = with(entity) {
        on(MissMessage::class, 0, false) {
            Model.currentObject = gameObject
            try {
                server.fireCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }

        on(StaticHitMessage::class, 0, false) { m ->
            Model.currentObject = gameObject
            try {
                server.fireStaticCommand(world.physicsTime, m.hitPosition)
            } finally {
                Model.popObject()
            }
        }

        // The target body's tank must be a BattleEntity or the cast throws; its user and
        // incarnation id identify the target.
        on(TankHitMessage::class, 0, false) { m ->
            val targetBattleEntity = m.targetBody.tank as BattleEntity
            val targetId = targetBattleEntity.getUser()
            val targetIncarnationId = targetBattleEntity.getComponent(TankComponent::class).incarnationId
            val position = m.targetBody.state.position
            // The hit point goes to the server twice: relative to the target body, in the reused
            // localHitPoint buffer, and in world space, alongside the body's position.
            m.targetBody.globalToLocal(m.hitPosition, localHitPoint)
            Model.currentObject = gameObject
            try {
                server.fireTargetCommand(world.physicsTime, targetId, targetIncarnationId, position, localHitPoint, m.hitPosition)
            } finally {
                Model.popObject()
            }
        }
    }
}
