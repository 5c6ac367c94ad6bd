/*
 * Sends a twins weapon's shots to the server. init must supply the weapon object and server proxy
 * first. initComponent then subscribes to dummy-shot and create-shell messages on the entity, and
 * each is forwarded with the current physics time and barrel index. Real shells also carry their
 * shell id and direction.
 */
package alternativa.tanks.models.weapon.twins

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsModelServer

class TwinsWeaponModelCallback : EntityComponent() {

    private lateinit var server: TwinsModelServer
    private lateinit var weaponObject: IGameObject

    fun init(weaponObject: IGameObject, server: TwinsModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        entity.on(DummyShotMessage::class, 0, false) { m: DummyShotMessage ->
            Model.currentObject = weaponObject
            // Each handler makes the weapon object current only for the server call and pops it in
            // finally, so a failing call leaves nothing behind on the object stack.
            try {
                server.fireDummyCommand(world.physicsTime, m.barrelIndex)
            } finally {
                Model.popObject()
            }
        }
        entity.on(CreateShellMessage::class, 0, false) { m: CreateShellMessage ->
            Model.currentObject = weaponObject
            try {
                server.fireCommand(world.physicsTime, m.barrelIndex, m.shellId, m.direction)
            } finally {
                Model.popObject()
            }
        }
    }
}
