/*
 * Sends this entity's local ricochet shots to the server model. Dummy shots become
 * fireDummyCommand calls, and created shells become fireCommand calls with the shell id and
 * direction. Each call carries the world's physics time. init must run before either message is
 * handled, because both lateinit fields are read inside the handlers.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetModelServer

class RicochetWeaponModelCallback : EntityComponent() {
    private lateinit var server: RicochetModelServer
    private lateinit var weaponObject: IGameObject

    fun init(weaponObject: IGameObject, server: RicochetModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        val entity = this.entity
        entity.on(DummyShotMessage::class, 0, false) {
            // The weapon object is made current only for the server call. It is popped in finally,
            // so the context is restored even if the call throws.
            Model.currentObject = weaponObject
            try {
                server.fireDummyCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on(CreateShellMessage::class, 0, false) {
            Model.currentObject = weaponObject
            try {
                // Each direction axis is converted on its own by RicochetModel.clientToServer
                // before sending.
                val dx = RicochetModel.clientToServer(it.direction.x)
                val dy = RicochetModel.clientToServer(it.direction.y)
                val dz = RicochetModel.clientToServer(it.direction.z)
                server.fireCommand(world.physicsTime, it.shellId, dx, dy, dz)
            } finally {
                Model.popObject()
            }
        }
    }
}
