/*
 * Passes a stream weapon entity's start-fire, stop-fire and hit messages to a StreamWeaponServer,
 * stamping each call with the world's physics time. init must run before any handler fires,
 * because both fields are lateinit. Each server call runs with the weapon object made current and
 * pops it in finally, so the model context is restored even when the server throws. For hits, each
 * target body becomes a user and an incarnation id in two companion buffers.
 */
package alternativa.tanks.models.weapon.shared.streamweapon

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.stream.messages.HitTargetsMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

class StreamWeaponModelComponent : EntityComponent() {
    private lateinit var server: StreamWeaponServer
    private lateinit var weaponObject: IGameObject

    fun init(weaponObject: IGameObject, server: StreamWeaponServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        entity.on(StartFireMessage::class, 0, false) {
            Model.currentObject = weaponObject
            try {
                server.startFireCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
         }
        entity.on(StopFireMessage::class, 0, false) {
            Model.currentObject = weaponObject
            try {
                server.stopFireCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
         }
        entity.on(HitTargetsMessage::class, 0, false, this::hitTargets)
    }

    private fun hitTargets(m: HitTargetsMessage) {
        entity.send(FullStateCorrectionMessage)
        // Fills the buffers in targetBodies order, so index i in targets, incarnations and
        // positions refers to the same body.
        collectTargetsData(m.targetBodies, targets, targetIncarnations)
        Model.currentObject = weaponObject
        try {
            // Positions come from each body's current physics state, while hit positions are
            // passed on unchanged from the message.
            server.hitCommand(world.physicsTime, targets, targetIncarnations, m.targetBodies.map { it.state.position }, m.targetHitPositions)
        } finally {
            Model.popObject()
        }
        // The buffers are reused for every hit, so the server must not keep the lists it receives
        // after the call returns.
        targets.clear()
        targetIncarnations.clear()
    }

    /**
     * Appends one user and one incarnation id for each body. An empty list leaves both buffers
     * unchanged.
     */
    private fun collectTargetsData(bodies: List<Body>, targets: MutableList<IGameObject>, targetIncarnations: MutableList<Short>) {
        var i = 0
        val size = bodies.size
        while (i < size) {
            val targetEntity = bodies[i].tank as BattleEntity
            targets.add(targetEntity.getUser())
            var targetIncarnation = targetEntity.getComponent(TankComponent::class).incarnationId
            targetIncarnations.add(targetIncarnation)
            i++
        }
    }

    companion object {
        // Shared buffers, filled per hit and cleared after sending
        private val targets = ArrayList<IGameObject>()
        private val targetIncarnations = ArrayList<Short>()
    }
}
