/*
 * Forwards the local weapon's start-fire, stop-fire and shell-creation messages to the server
 * model, each stamped with the current physics time. Each call runs with weaponObject set as
 * Model.currentObject and pops it in a finally block, so the context is restored even if the
 * server call throws. Shell directions are packed into shorts by clientToServer.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.MachineGunModelServer

class MachineGunWeaponModelCallback : EntityComponent() {

    private lateinit var server: MachineGunModelServer
    private lateinit var weaponObject: IGameObject

    /**
     * Must be called before any handler fires, since both properties are lateinit.
     */
    fun init(weaponObject: IGameObject, server: MachineGunModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        entity.on(CreateShellMessage::class, 0, false) {
            val x = clientToServer(it.direction.x)
            val y = clientToServer(it.direction.y)
            val z = clientToServer(it.direction.z)
            Model.currentObject = weaponObject
            try {
                server.fireCommand(world.physicsTime, it.shellId, x, y, z)
            } finally {
                Model.popObject()
            }
        }
        entity.on(StartFireMessage::class, 0, false) {
            Model.currentObject = weaponObject
            try {
                server.startFire(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on(StopFireMessage::class, 0, false) {
            Model.currentObject = weaponObject
            try {
                server.stopFire(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
    }

    companion object {
        /**
         * Scales a component in -1..1 to the short range: 0.5 gives 16383 and -1 gives -32767.
         * toShort keeps only the low 16 bits of larger results.
         */
        fun clientToServer(value: Float): Short = (value * Short.MAX_VALUE).toInt().toShort()
    }
}
