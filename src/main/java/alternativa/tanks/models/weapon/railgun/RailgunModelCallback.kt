/*
 * Forwards the railgun's local weapon events to the server model. initComponent subscribes to a
 * dummy shot, the start of charging and a real shot, and each handler calls the matching server
 * command with the world's physics time. Each call sets the weapon object as Model.currentObject
 * first and pops it afterwards. For real shots, onShot first turns the shot result into parallel
 * per-target lists. init must run before any message arrives, because the handlers read both
 * lateinit fields.
 */
package alternativa.tanks.models.weapon.railgun

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.types.railgun.RailgunShotResult
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunChargeMessage
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunModelServer

class RailgunModelCallback : EntityComponent() {
    private lateinit var weaponObject: IGameObject
    private lateinit var server: RailgunModelServer

    fun init(weaponObject: IGameObject, server: RailgunModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        // popObject sits in finally, so the current object is popped even if the server call
        // throws; every command below repeats this pattern.
        entity.on(DummyShotMessage::class) {
            Model.currentObject = weaponObject
            try {
                server.fireDummyCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }

        entity.on(RailgunChargeMessage::class) {
            Model.currentObject = weaponObject
            try {
                server.startChargingCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on(RailgunShotMessage::class, handler = ::onShot)
    }

    private fun onShot(m: RailgunShotMessage) {
        // Without a static hit, null is sent as the hit point.
        val hitPoint = if (m.shotResult.hasStaticHit) m.shotResult.staticHitPoint else null
        val targetLists = getTargetLists(m.shotResult)
        Model.currentObject = weaponObject
        try {
            // A null targetLists means no tank was hit, and all five target arguments go out as
            // null.
            server.fireCommand(world.physicsTime, hitPoint, targetLists?.targets, targetLists?.localHitPoints, targetLists?.targetIncarnations, targetLists?.targetPositions, targetLists?.globalHitPoints)
        } finally {
            Model.popObject()
        }
    }

    /**
     * Builds index-aligned lists in which entry i of each refers to r.targets[i] and
     * r.targetsHitPoints[i], so targetsHitPoints needs at least as many entries as targets. For
     * example, two hit tanks give four new lists of size two, and the global hit points are
     * r.targetsHitPoints itself.
     */
    private fun getTargetLists(r: RailgunShotResult): TargetLists? {
        if (r.targets.isEmpty()) {
            return null
        }
        val targets = ArrayList<IGameObject>()
        val localHitPoints = ArrayList<Vector3>()
        val targetIncarnations = ArrayList<Short>()
        val targetPositions = ArrayList<Vector3>()

        r.targets.indices.forEach {
            val body = r.targets[it]
            // The cast throws ClassCastException if a hit body's tank is not a BattleEntity.
            val targetEntity = body.tank as BattleEntity
            targets.add(targetEntity.getUser())
            val targetHitPointLocal = Vector3()
            val targetHit = r.targetsHitPoints[it]
            body.globalToLocal(targetHit, targetHitPointLocal)
            localHitPoints.add(targetHitPointLocal)
            targetIncarnations.add(targetEntity.getComponent(TankComponent::class).incarnationId)
            targetPositions.add(body.state.position)
        }
        return TargetLists(targets, localHitPoints, targetIncarnations, targetPositions, r.targetsHitPoints)
    }

    private class TargetLists(
            internal val targets: List<IGameObject>,
            internal val localHitPoints: List<Vector3>,
            internal val targetIncarnations: List<Short>,
            internal val targetPositions: List<Vector3>,
            internal val globalHitPoints: List<Vector3>
    )
}
