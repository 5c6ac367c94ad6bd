/*
 * Reports machine gun shell impacts to the server from the shell entity's message stream. Each ray
 * hit position is copied into hitPoints; when a static or tank hit message arrives, those points
 * are copied into impactPoints, sent with the physics time and shell id, and impactPoints is then
 * emptied. hitPoints is only cleared when the shell is added to a battle, so each report carries
 * every ray hit since then. init must supply the weapon object and server before any hit message,
 * because the handlers read those lateinit fields.
 */
package alternativa.tanks.battle.weapons.types.machinegun.models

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
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.MachineGunModelServer

class MachineGunShellModelCallback : EntityComponent() {

    private lateinit var weaponObject: IGameObject
    private lateinit var server: MachineGunModelServer
    private lateinit var raycastShell: RaycastShell
    private val hitPoints = ArrayList<Vector3>()
    private val impactPoints = ArrayList<Vector3>()
    private var reportStaticHit = false

    fun init(weaponObject: IGameObject, server: MachineGunModelServer, reportStaticHit: Boolean) {
        this.reportStaticHit = reportStaticHit
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)

        entity.on(AddToBattleMessage::class, 0, false) {
            hitPoints.clear()
        }
        // Ray hit positions are collected and sent along with the next static or tank hit
        entity.on(RaycastShellHitMessage::class, -9, false) {
            // A copy is stored, so the list does not share the vector held by the message.
            hitPoints.add(it.rayHit.position.clone())
        }
        entity.on(StaticHitMessage::class, 0, false, ::onStaticHit)
        entity.on(TankHitMessage::class, 0, false, ::onTankHit)
    }

    private fun onStaticHit(m: StaticHitMessage) {
        impactPoints.addAll(hitPoints)
        // Static hits are sent only when init was given reportStaticHit, but impactPoints is
        // cleared either way.
        if (reportStaticHit) {
            // The weapon object is made current for the server call and popped in finally, so the
            // object context is restored even if the command throws.
            Model.currentObject = weaponObject
            try {
                val physicsTime = world.physicsTime
                server.hitStaticCommand(physicsTime, raycastShell.shellId, impactPoints)
            } finally {
                Model.popObject()
            }
        }
        impactPoints.clear()
    }

    private fun onTankHit(m: TankHitMessage) {
        val tank = m.targetBody.tank as BattleEntity
        val user = tank.getUser()
        impactPoints.addAll(hitPoints)
        Model.currentObject = weaponObject
        try {
            val physicsTime = world.physicsTime
            server.hitTargetCommand(physicsTime, user, raycastShell.shellId, m.targetBody.state.position, impactPoints)
        } finally {
            Model.popObject()
        }
        impactPoints.clear()
    }
}
