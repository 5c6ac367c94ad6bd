/*
 * Forwards dummy-shot and shell-creation messages to a ThunderModelServer with the world's physics
 * time, making the weapon object the current model object during each call.
 */
package alternativa.tanks.models.weapon.thunder

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderModelServer

/**
 * Callback for [ThunderModelServer].
 */
class ThunderModelCallback : EntityComponent() {
    private lateinit var server: ThunderModelServer
    private lateinit var weaponObject: IGameObject

    /**
     * Call before any message arrives, since both handlers read these lateinit fields.
     */
    fun init(weaponObject: IGameObject, server: ThunderModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        entity.on(DummyShotMessage::class, 0, false) { m: DummyShotMessage ->
            Model.currentObject = weaponObject
            // The finally pops the object set above even if the server call throws.
            try {
                server.fireDummyCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on(CreateShellMessage::class, 0, false) { m: CreateShellMessage ->
            Model.currentObject = weaponObject
            try {
                // The shell id and direction come from the message.
                server.fireCommand(world.physicsTime, m.shellId, m.direction)
            } finally {
                Model.popObject()
            }
        }
    }
}
