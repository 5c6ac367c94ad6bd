/*
 * Routes messages from the striker weapon's battle entity to interfaces adapted from its game
 * object, and stamps each call with the world's physics time. Locking messages start and finish
 * charging. Shell, guided-rocket and dummy-shot messages become shot attempts. init must run
 * before any handler fires.
 */
package alternativa.tanks.models.weapon.rocketlauncher

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.charging.WeaponChargingCommunication
import alternativa.tanks.models.weapons.shell.ShellWeaponCommunication

class StrikerModelComponent : EntityComponent() {
    /**
     * This is set by init. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var weaponObject: IGameObject

    fun init(weaponObject: IGameObject) {
        this.weaponObject = weaponObject
    }

    override fun initComponent() {
        entity.on<StartLockingMessage>() {
            // Only a lock on a new target calls startCharging. Locking the same target again
            // leaves charging untouched.
            if (it.isNewTarget) {
                weaponObject.adapt(WeaponChargingCommunication::class).startCharging(world.physicsTime)
            }
        }

        entity.on<LockCompleteMessage>() {
            weaponObject.adapt(WeaponChargingCommunication::class).finishCharging(world.physicsTime)
        }

        entity.on(::createShell)
        entity.on(::createGuidedRocket)
        entity.on<DummyShotMessage>() {
            weaponObject.adapt(ShellWeaponCommunication::class).tryToDummyShoot(world.physicsTime, it.barrelIndex)
        }
    }

    private fun createShell(m: CreateShellMessage) =
            weaponObject.adapt(ShellWeaponCommunication::class).tryToShoot(world.physicsTime, m.barrelIndex, m.shellId, m.direction)

    /**
     * This also passes the locked target and the lock point local to that target along with the
     * shot.
     */
    private fun createGuidedRocket(m: CreateGuidedRocketMessage) =
            weaponObject.adapt(ShellWeaponCommunication::class).tryToShootWithTarget(world.physicsTime, m.barrelIndex, m.shellId, m.direction, m.target, m.localLockPoint)
}
