/*
 * Collects the surface points a raycast shell passed through and sends them to the server when the
 * shell ends on static geometry or on a tank. Each RaycastShellHitMessage appends a copy of its
 * hit position to hitPoints, and only AddToBattleMessage empties that list. Both hit handlers copy
 * hitPoints into impactPoints, send one server command while weaponObject is the current model
 * object, and then empty impactPoints. init must run before any hit message arrives, because the
 * handlers read its lateinit fields.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetModelServer

class RicochetShellModelCallback : EntityComponent() {
    private lateinit var weaponObject: IGameObject
    private lateinit var server: RicochetModelServer
    private lateinit var raycastShell: RaycastShell

    /**
     * Copies are stored, so later changes to the message's vector do not alter the recorded
     * points.
     */
    private val hitPoints = ArrayList<Vector3>()
    /**
     * Scratch list that is filled just before a server command and cleared right after it.
     */
    private val impactPoints = ArrayList<Vector3>()
    /**
     * When false, static hits are not sent, but impactPoints is still filled and cleared.
     */
    private var reportStaticHit: Boolean = false

    fun init(weaponObject: IGameObject, server: RicochetModelServer, reportStaticHit: Boolean) {
        this.reportStaticHit = reportStaticHit
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)

        entity.on(AddToBattleMessage::class, 0, false) { hitPoints.clear() }
        entity.on(RaycastShellHitMessage::class, -9, false) { m -> hitPoints.add(m.rayHit.position.clone()) }
        entity.on(StaticHitMessage::class, 0, false, this::onStaticHit)
        entity.on(TankHitMessage::class, 0, false, this::onTankHit)
    }

    private fun onStaticHit(m: StaticHitMessage) {
        impactPoints.addAll(hitPoints)
        if(reportStaticHit){
            // The server call runs with the weapon as the current object; the finally block pops
            // it even if the call throws.
            Model.currentObject = weaponObject
            try {
                server.hitStaticCommand(world.physicsTime, raycastShell.shellId, impactPoints)
            } finally {
                Model.popObject()
            }
        }
        impactPoints.clear()
    }

    private fun onTankHit(m: TankHitMessage) {
        // This cast throws if the hit body's tank is not a BattleEntity.
        val entity = m.targetBody.tank as BattleEntity
        val user = entity.getUser()

        impactPoints.addAll(hitPoints)
        Model.currentObject = weaponObject
        try {
            server.hitTargetCommand(world.physicsTime, user, raycastShell.shellId, m.targetBody.state.position, impactPoints)
        } finally {
            Model.popObject()
        }
        impactPoints.clear()
    }
}
