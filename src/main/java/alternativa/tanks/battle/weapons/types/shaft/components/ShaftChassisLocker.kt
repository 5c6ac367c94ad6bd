/*
 * Holds the tank's chassis still during Shaft aiming: a StartAimingMessage sets this component's
 * SHAFT lock bits on the entity's ChassisLocker, and either the aiming camera's Deactivated event
 * or a WeaponDisabledMessage clears them again.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.tanks.battle.objects.tank.TankControlLockBits
import alternativa.tanks.battle.objects.tank.components.ChassisLocker
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.entity.EntityComponent

class ShaftChassisLocker : EntityComponent() {
    private lateinit var chassisLocker: ChassisLocker

    private val lockMask = TankControlLockBits.getMask("SHAFT")


    override fun initComponent() {
        chassisLocker = entity.getComponent(ChassisLocker::class)
        entity.on(StartAimingMessage::class) {
            chassisLocker.lock(lockMask)
        }
        entity.on(ShaftCameraController.Deactivated::class) {
            chassisLocker.unlock(lockMask)
        }
        // Unlocking here as well releases the chassis when the weapon is disabled in the middle of
        // aiming.
        entity.on(WeaponDisabledMessage::class) {
            chassisLocker.unlock(lockMask)
        }
    }
}
