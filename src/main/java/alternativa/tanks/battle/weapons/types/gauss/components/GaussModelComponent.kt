/*
 * Relays the Gauss weapon's shot and aiming messages from the entity to GaussModelServer, stamping
 * each with world.physicsTime. Every handler makes weaponObject the current Model object for the
 * call and pops it in a finally block, so the object context is restored even when the server call
 * throws. init must set weaponObject and server before any of these messages is delivered.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.components.tankBody
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.gauss.messages.GaussPowerShotMessage
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.entity.EntityComponent

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussModelServer

class GaussModelComponent : EntityComponent() {
    private lateinit var weaponObject: IGameObject
    private lateinit var server: GaussModelServer

    fun init(weaponObject: IGameObject, server: GaussModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        // A dummy shot sends only the time, with no shell id or direction.
        entity.on<DummyShotMessage> {
            Model.currentObject = weaponObject
            try {
                server.dummyShotCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on<CreateShellMessage> {
            Model.currentObject = weaponObject
            try {
                // The shell id and direction come straight from the CreateShellMessage.
                server.primaryShotCommand(world.physicsTime, it.shellId, it.direction)
            } finally {
                Model.popObject()
            }
        }
        entity.on<StartAimingMessage> {
            Model.currentObject = weaponObject
            try {
                server.startAiming(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on<StopAimingMessage> {
            Model.currentObject = weaponObject
            try {
                server.stopAiming(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on<GaussPowerShotMessage> {
            Model.currentObject = weaponObject
            try {
                // The power-shot hit reports the target's user, its body's current position, and
                // both the local and the global lock point.
                server.secondaryHitTargetCommand(world.physicsTime, it.target.getUser(), it.target.tankBody.state.position, it.localLockPoint, it.globalLockPoint)
            } finally {
                Model.popObject()
            }
        }
    }
}
